// Stand-in for Glide's com.bumptech.glide.load.resource.bitmap.RoundedCorners (obfuscated name
// f.i.a.c.r.d.z); rounds through Glide's own TransformationUtils.roundedCorners.
package f.i.a.c.r.d;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class z extends BitmapTransformation {
    private static final byte[] ID = "f.i.a.c.r.d.z".getBytes(Charset.forName("UTF-8"));
    private final int radius;

    public z(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof z && ((z) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return 31 * z.class.getName().hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
