/*
 * Parses text with the default locale's NumberFormat, so "1,234.5" gives 1234.5 in an English
 * locale; unparsable text yields null.
 */
package com.cyderix.mobile.util;

import java.text.NumberFormat;
import java.text.ParseException;

public class NumberUtil {

    public static Double toDoubleValue(String strNumber) {
        Double value = null;
        try{
            Number number = NumberFormat.getInstance().parse(strNumber);
            value = number.doubleValue();
        }catch (ParseException e){
            e.printStackTrace();
        }
        return value;
    }
}
