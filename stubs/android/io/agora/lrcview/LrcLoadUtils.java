// Stands in for Agora LrcView's LrcLoadUtils: parses an LRC file ([mm:ss.xx]text) or a Migu XML lyric file (sentences of timed tones).
package io.agora.lrcview;

import android.util.Xml;

import io.agora.lrcview.bean.LrcData;
import io.agora.lrcview.bean.LrcEntryData;

import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcLoadUtils {

    private static final Pattern TIME = Pattern.compile("\\[(\\d{1,2}):(\\d{1,2})(?:[.:](\\d{1,3}))?]");

    /** Null when the file can't be read or holds no timed lines. */
    public static LrcData parse(File file) {
        if (file == null || !file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            byte[] head = new byte[64];
            int n = in.read(head);
            String start = n > 0 ? new String(head, 0, n, StandardCharsets.UTF_8).trim() : "";
            LrcData data = start.startsWith("<") ? parseMigu(file) : parseLrc(file);
            return data == null || data.entrys.isEmpty() ? null : data;
        } catch (Exception e) {
            return null;
        }
    }

    private static LrcData parseLrc(File file) throws Exception {
        LrcData data = new LrcData(LrcData.Type.Default);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = TIME.matcher(line);
                int textStart = 0;
                java.util.List<Long> times = new java.util.ArrayList<>();
                while (m.find() && m.start() == textStart) {
                    String frac = m.group(3) == null ? "0" : m.group(3);
                    long ms = Long.parseLong(frac) * (frac.length() == 1 ? 100 : frac.length() == 2 ? 10 : 1);
                    times.add(Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000 + ms);
                    textStart = m.end();
                }
                String text = line.substring(textStart).trim();
                for (long t : times) data.entrys.add(new LrcEntryData(t, text));
            }
        }
        Collections.sort(data.entrys, (a, b) -> Long.compare(a.startTime, b.startTime));
        return data;
    }

    private static LrcData parseMigu(File file) throws Exception {
        LrcData data = new LrcData(LrcData.Type.Migu);
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            long sentenceStart = -1;
            StringBuilder text = null;
            boolean inWord = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("sentence".equals(name)) {
                        sentenceStart = -1;
                        text = new StringBuilder();
                    } else if ("tone".equals(name) && text != null && sentenceStart < 0) {
                        String begin = parser.getAttributeValue(null, "begin");
                        if (begin != null) sentenceStart = (long) (Double.parseDouble(begin) * 1000);
                    } else if ("word".equals(name)) {
                        inWord = true;
                    }
                } else if (event == XmlPullParser.TEXT && inWord && text != null) {
                    text.append(parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    if ("word".equals(parser.getName())) inWord = false;
                    else if ("sentence".equals(parser.getName()) && text != null) {
                        if (sentenceStart >= 0) data.entrys.add(new LrcEntryData(sentenceStart, text.toString()));
                        text = null;
                    }
                }
            }
        }
        Collections.sort(data.entrys, (a, b) -> Long.compare(a.startTime, b.startTime));
        return data;
    }
}
