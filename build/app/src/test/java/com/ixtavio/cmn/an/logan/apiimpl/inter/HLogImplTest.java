package com.ixtavio.cmn.an.logan.apiimpl.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixtavio.cmn.an.logan.api.IUploaderListener;
import com.ixtavio.cmn.an.logan.api.LogInitParams;
import com.ixtavio.cmn.an.logan.apiimpl.msg.LogMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The ad log over HLog: messages at or above the file level go to files/hlog/advertise_sdk/ad_*.log. */
@RunWith(RobolectricTestRunner.class)
public class HLogImplTest {

    @Test
    public void messageAtTheFileLevelIsWrittenUnderTheBaseTag() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HLogImpl log = new HLogImpl();
        log.init(new LogInitParams.Builder().setBaseTag("Ad").setFileLogLevel(4).build(context));
        log.write(new LogMessage.Builder().setTag("t").setLevel(3).setContent("info").build());
        log.write(new LogMessage.Builder().setTag("t").setLevel(4).setContent("warn").build());

        File[] files = new File(context.getFilesDir(), "hlog/advertise_sdk").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("ad_"));
        List<String> lines = Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8);
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).endsWith(" W Ad: warn"));
    }

    @Test
    public void uploadBeforeInitIsNotReportedAsDone() {
        final List<String> answers = new ArrayList<>();
        new HLogImpl().upload(null, new IUploaderListener() {
            @Override public void onUploaderSuccess() { answers.add("success"); }
            @Override public void onDontNeedUpload(String reason) { answers.add("none"); }
        });
        assertEquals(Collections.singletonList("none"), answers);
    }
}
