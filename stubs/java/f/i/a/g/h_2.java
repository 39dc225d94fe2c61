// Stand-in for Glide's com.bumptech.glide.request.RequestOptions (obfuscated name f.i.a.g.h).
package f.i.a.g;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public class h_2 {
    public static RequestOptions a(@NonNull Transformation<Bitmap> transformation) {
        return RequestOptions.bitmapTransform(transformation);
    }
}
