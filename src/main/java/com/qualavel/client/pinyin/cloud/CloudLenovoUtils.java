/*
 * Keeps one process-wide buffer of appended input pieces and trims text sent to the cloud to its
 * last 30 characters. appendInput grows the buffer, clearCacheData empties it, and
 * updateLocalStringBuilderAfterDelete removes one buffer character after a deletion by matching
 * the text before the cursor against the buffer's non-tab characters.
 */
package com.qualavel.client.pinyin.cloud;

import android.text.TextUtils;

import common.support.utils.Logger;

/**
 * 云联想工具类
 */
public class CloudLenovoUtils {

    /**
     * Static and shared by every caller; its contents persist across calls until clearCacheData.
     */
    private static StringBuilder inputStringTabBuilder = new StringBuilder();

    /**
     * 添加输入
     *
     * @param encodeChar
     */
    public static void appendInput(String encodeChar) {
        inputStringTabBuilder.append(encodeChar);
        Logger.i("RequestCloundLenovo", "appendTabInput data=" + inputStringTabBuilder.toString());
        Logger.i("RequestCloundLenovo", "appendTabInput length=" + inputStringTabBuilder.length());
    }

    /**
     * 清除输入
     */
    public static void clearCacheData() {
        if (inputStringTabBuilder.length() > 0) {
            inputStringTabBuilder.delete(0, inputStringTabBuilder.length());
            Logger.i("RequestCloundLenovo", "appendInput clearCacheData");
        }
    }

    /**
     * 更新本地存储内容
     *
     * @param inputString       整个输入框的内容
     * @param cursorPosition    光标位置
     */
    public static void updateLocalStringBuilderAfterDelete(String inputString, int cursorPosition) {
        // Any exception, such as a cursor beyond inputString's length or deleteCharAt on an empty
        // buffer, is swallowed, and the buffer stays unchanged because the delete is the only
        // mutation.
        try {
            Logger.i("TabBuilder AfterDelete", "getCursorPosition=" + cursorPosition);
            //拿到光标前的字符串
            String cursorBeforeText = inputString.substring(0, cursorPosition);
            Logger.i("TabBuilder AfterDelete", "cursorBeforeText=" + cursorBeforeText);
            if (!TextUtils.isEmpty(cursorBeforeText)) {
                int searchStart = 0; //下一次开始查找的位置
                int deleteTabIndex = 0; //要删除的位置
                //遍历光标前的字符串
                for (int i = 0; i < cursorBeforeText.length(); i++) {
                    char compareCharacter = cursorBeforeText.charAt(i);
                    int lastScanned = deleteTabIndex;
                    boolean found = false;
                    //在拼接的字符串中寻找相同的非Tab字符
                    for (int j = searchStart; j < inputStringTabBuilder.length(); j++) {
                        char c = inputStringTabBuilder.charAt(j);
                        if (c != '\t' && compareCharacter == c) {
                            deleteTabIndex = j;
                            if (cursorPosition == 1) {
                                searchStart = j;
                            } else {
                                //取当前位置的下一位
                                searchStart = j + 1;
                            }
                            found = true;
                            break;
                        }
                        lastScanned = j;
                    }
                    //未找到时取最后检查过的位置
                    if (!found) {
                        // With no match the last scanned index is used, or the previous
                        // deleteTabIndex if searchStart was already at the end. Example: buffer
                        // "ab", text "abx": 'x' scans nothing, so index 1 is deleted.
                        deleteTabIndex = lastScanned;
                    }
                }
                Logger.i("TabBuilder AfterDelete", "deleteTabIndex=" + deleteTabIndex);
                inputStringTabBuilder.deleteCharAt(deleteTabIndex);
                Logger.i("TabBuilder", "tabStr:" + inputStringTabBuilder.toString());
            }
        } catch (Exception e) {

        }
    }

    /**
     * 拼接发送到云端的内容，最多保留最后30个字符
     *
     * @param srcStr        上屏的内容
     * @param inputString   输入框内容
     * @param isLocalNumber true=>只发送inputString
     * @return
     */
    public static String getSrcStrToCloud(String srcStr, String inputString, boolean isLocalNumber) {
        try {
            if (isLocalNumber) {
                if (inputString.length() > 30) {
                    inputString = inputString.substring(inputString.length() - 30);
                }
                Logger.i("TabBuilder", "inputString:" + inputString);
                return inputString;
            } else {
                // Example: 20 characters of srcStr plus 15 of inputString give 35, so substring(5)
                // keeps the last 30 characters of the joined text.
                int willTotal = srcStr.length() + inputString.length();
                if (willTotal > 30) {
                    String totalStr = srcStr + inputString;
                    totalStr = totalStr.substring(willTotal - 30);
                    Logger.i("TabBuilder", "totalStr>30:" + totalStr);
                    return totalStr;
                } else {
                    StringBuilder build = new StringBuilder();
                    build.append(srcStr);
                    build.append(inputString);
                    Logger.i("TabBuilder", "totalStr:" + build.toString());
                    return build.toString();
                }
            }
        } catch (Exception e) {
            // Reached when a used argument is null, that is inputString, or srcStr when
            // isLocalNumber is false.
            return "";
        }
    }

}
