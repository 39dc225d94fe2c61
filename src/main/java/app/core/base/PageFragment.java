package app.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment that builds its view in onCreate: setContentView inflates the layout there, and
 * onCreateView hands that root to the fragment manager.
 */
public class PageFragment extends Fragment {
    private View contentView;

    public void setContentView(int layoutResId) {
        contentView = LayoutInflater.from(requireContext()).inflate(layoutResId, null, false);
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return contentView;
    }
}
