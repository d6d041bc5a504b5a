package com.baidu.browser.core.data;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class BdDXXmlParserTest {

  @Test
  public void aDocumentEndingInAnEmptyElementIsReportedComplete() throws Exception {
    List<Integer> completed = new ArrayList<>();
    byte[][] doc = new byte[1][];
    BdDXXmlParser parser = new BdDXXmlParser();
    parser.setEventListener(new BdDXXmlParser.IDxXmlParserListener() {
      @Override public boolean isJumpContent(BdDXXmlParser.BdDxXmlElement element) { return false; }
      @Override public void onParseCompleted(BdDXXmlParser p, int errorType) { completed.add(errorType); }
      @Override public void onStartParseElement(BdDXXmlParser.BdDxXmlElement e, int start, int end) { }
      @Override public void onEndParseElement(BdDXXmlParser.BdDxXmlElement e, int start, int end) { }
      @Override public void onDxXmlCompleted(byte[] data) { doc[0] = data; }
      @Override public boolean onUnCompressCompleted(byte[] data, int start, byte type) { return false; }
    });
    BdDXXmlParser.BdDxXmlElement line = new BdDXXmlParser.BdDxXmlElement();
    line.setElementId(BdDXXmlParser.ELEMENT_LINE);
    parser.generateDxXml(Collections.singletonList(line));

    parser.addChunkData(doc[0], doc[0].length);

    assertEquals(Collections.singletonList(BdDXXmlParser.ERROR_TYPE_NONE), completed);
  }
}
