// Stand-in for an obfuscated name of AndroidUtilCode's StringUtils (com.blankj.utilcode.util):
// c(int) is its getString(int). Hands on to the real library.
package f.h.a.c;

import com.blankj.utilcode.util.StringUtils;

public class b0 {

    public static String c(int resId) {
        return StringUtils.getString(resId);
    }
}
