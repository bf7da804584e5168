package com.zg.nandone.utils;

/**
 * The device advertising id (OAID) lookup. Java, so its listeners may take the id as String or
 * String?.
 */
public class TJOAIDUtil {
    public interface OAIDListener {
        void oaidGetSuccess(String oaid);

        void oaidGetFail(int code, String msg);
    }
}
