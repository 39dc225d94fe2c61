// Stand-in for an obfuscated name of AndroidUtilCode's GsonUtils (com.blankj.utilcode.util):
// g is toJson, c is fromJson. Hands on to the real library.
package f.h.a.c;

import com.blankj.utilcode.util.GsonUtils;

public class k_2 {

    public static String g(Object object) {
        return GsonUtils.toJson(object);
    }

    public static <T> T c(String json, Class<T> type) {
        return GsonUtils.fromJson(json, type);
    }
}
