/*
 * Builds a fragment pager with two fixed tabs, self-made and then customized, and passes the given
 * titles to the base adapter.
 */
package app.gartavia;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.mivivel.business.dub.customized.CustomizedFragment;
import com.mivivel.business.dub.selfmade.SelfMadeFragment;

import app.base.BaseFragmentPagerAdapter;

import java.util.ArrayList;

public class DubTabAdapter extends BaseFragmentPagerAdapter {

    public DubTabAdapter(@NonNull FragmentManager fm, String[] voices) {
        super(fm, voices);

        this.fragmentManager = fm;

        // The list order sets the tab order: position 0 is SelfMadeFragment and position 1 is
        // CustomizedFragment.
        fragments = new ArrayList<>();

        fragments.add(new SelfMadeFragment());
        fragments.add(new CustomizedFragment());

        super.setFragments(fragments);
    }
}
