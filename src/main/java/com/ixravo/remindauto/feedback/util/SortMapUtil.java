/*
 * Turns a string map into one string by joining its values in ascending natural string order,
 * ignoring keys; UserData uses the result as signature input.
 */
package com.ixravo.remindauto.feedback.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class SortMapUtil {

    public static String sortMapByValue(Map<String, String> oriMap) {
        // Null or empty input returns null rather than an empty string, so a caller that
        // concatenates it gets the text "null".
        if (oriMap == null || oriMap.isEmpty()){
            return null;
        }
        Map<String, String> sortedMap = new LinkedHashMap<>();
        List<Entry<String,String>> entryList = new ArrayList<>(
                oriMap.entrySet());
        // Entries are ordered by value alone. Collections.sort is stable, so equal values keep
        // their map iteration order; for example {a=2, b=1} yields "12".
        Collections.sort(entryList, new MapValueComparator());

        Iterator<Entry<String,String>> iter = entryList.iterator();
        Entry<String,String> tmpEntry;
        while (iter.hasNext()) {
            tmpEntry = iter.next();
            sortedMap.put(tmpEntry.getKey(), tmpEntry.getValue());
        }
        StringBuilder sb = new StringBuilder();
        for(String value: sortedMap.values()) {
            sb.append(value);
        }
        return ""+sb;
    }

    public static class MapValueComparator implements Comparator<Map.Entry<String,String> > {

        @Override
        public int compare(Entry<String,String> entry1, Entry<String, String> entry2) {
            String val1 = entry1.getValue();
            String val2 = entry2.getValue();
            return val1.compareTo(val2);
        }
    }
}
