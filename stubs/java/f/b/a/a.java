// Stand-in for an obfuscated name of fastjson's com.alibaba.fastjson.JSON:
// n is toJSONString, h is parseObject, e is parseArray. Hands on to the real library.
package f.b.a;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class a {

    public static String n(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T h(String text, Class<T> type) {
        return JSON.parseObject(text, type);
    }

    public static <T> List<T> e(String text, Class<T> type) {
        return JSON.parseArray(text, type);
    }
}
