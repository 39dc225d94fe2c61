// Stand-in for com.blankj.utilcode.util.SizeUtils (obfuscated name f.h.a.c.a0).
package f.h.a.c;

import com.blankj.utilcode.util.SizeUtils;

public class a0 {
    public static int a(float dp) {
        return SizeUtils.dp2px(dp);
    }
}
