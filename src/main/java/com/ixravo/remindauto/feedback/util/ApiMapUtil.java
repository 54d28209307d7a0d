/*
 * Merges the signing fields and the caller's values into one query map; putAll runs last, so an
 * extra entry with the same name replaces a signing field.
 */
package com.ixravo.remindauto.feedback.util;

import java.util.HashMap;
import java.util.Map;

public class ApiMapUtil {
    public static Map<String, Object> setMapValues(String service,long timestamp,int nonce,String signature,Map<String,String> extra) {
        Map<String, Object> map = new HashMap<>();
        map.put("service", service);
        map.put("timestamp", timestamp);
        map.put("nonce", nonce);
        map.put("signature",signature);
        map.putAll(extra);
        return map;
    }
}
