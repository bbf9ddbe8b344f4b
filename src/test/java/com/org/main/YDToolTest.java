package com.org.main;

import static org.junit.Assert.assertEquals;

import com.bravitor.account.OnResultListener;
import com.bravitor.account.YDTool;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** YDTool called as a library's caller calls it, against the vendor API of the server stand-in. */
public class YDToolTest extends AppTest {
    static final String KEY = "7f3c9a1e5b2d4c68";
    private final List<String> results = new ArrayList<>();
    private final OnResultListener listener = new OnResultListener() {
        @Override
        public void onResult(int code, String msg) {
            results.add(code + " " + msg);
        }
    };

    @Before
    public void server() {
        Screen.startServer();
    }

    /** What the listener got, once the answers settled. */
    private String results() {
        Screen.settle();
        String all = String.join("; ", results);
        results.clear();
        return all;
    }

    private static String repeat(int length) {
        return new String(new char[length]).replace('\0', 'a');
    }

    @Test
    public void sensitiveWords() {
        YDTool tool = YDTool.getInstance();
        tool.isSensitiveWords("10001", KEY, "", listener);
        tool.isSensitiveWords("10001", KEY, repeat(301), listener);
        // Empty and 301-character words are refused before any request, so the listener already
        // has both and the list is read without settling.
        assertEquals("-1 words is empty; -1 words is too long", String.join("; ", results));
        results.clear();
        // 300 characters is the longest text allowed.
        tool.isSensitiveWords("10001", KEY, repeat(300), listener);
        assertEquals("0 check success", results());
        // The & and = in the text must survive form encoding; code 1 means a listed word was
        // found.
        tool.isSensitiveWords("10001", KEY, "卖外挂 & 代练=便宜", listener);
        assertEquals("1 check success", results());
        tool.isSensitiveWords("10001", "wrong key", "卖外挂", listener);
        assertEquals("-1 check error", results());
        tool.isSensitiveWords("99999", KEY, "hello", listener);
        assertEquals("0 check fail:403", results());
    }

    @Test
    public void privacyLookups() {
        YDTool tool = YDTool.getInstance();
        tool.getPrivacyInfo("10001", KEY, "yd", listener);
        assertEquals("1 status open", results());
        tool.getPrivacyCheckInfo("10001", KEY, "yd", listener);
        assertEquals("0 status close", results());
        tool.getPrivacyInfo("10004", KEY, "yd", listener);
        tool.getPrivacyCheckInfo("", KEY, "yd", listener);
        // The empty appId is refused at once, while 10004's answer comes back from the server, so
        // its message lands second though its call came first.
        assertEquals("-1 appId is empty; -1 agreeInfos null", results());
    }

    @Test
    public void noticeLookups() {
        YDTool tool = YDTool.getInstance();
        tool.getNoticeInfo("10001", KEY, "yd", listener);
        assertEquals("1 https://pool.sdk-server.example/notice", results());
        tool.getNoticeInfo("10002", KEY, "yd", listener);
        assertEquals("0 https://pool.sdk-server.example/notice/closed", results());
        tool.getNoticeInfo("10003", KEY, "yd", listener);
        assertEquals("-1 status error", results());
    }
}
