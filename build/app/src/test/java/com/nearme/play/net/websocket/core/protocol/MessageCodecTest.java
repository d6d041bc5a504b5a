package com.nearme.play.net.websocket.core.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.nearme.play.net.websocket.core.message.Message;
import com.nearme.play.net.websocket.core.message.MessageHeader;
import com.nearme.play.net.websocket.core.message.MsgType;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class MessageCodecTest {

  // Outgoing headers carry a 32-character (md5 hex) signature, which fills the fixed header.
  private static Message message(byte[] body, int declaredBodyLen) {
    Message msg = new Message();
    msg.setHeader(new MessageHeader(1001, 1, MsgType.JSON, declaredBodyLen, (short) 0, 123L, "0123456789abcdef0123456789abcdef"));
    msg.setBody(body);
    return msg;
  }

  @Test
  public void battleFrameSurvivesEncodeAndDecode() throws Exception {
    byte[] body = "{\"score\":7}".getBytes(StandardCharsets.UTF_8);

    ByteBuffer frame = MessageEncoder.encode(message(body, body.length));
    // 4 length + 2 header length + 2 reserved + 54 header + body
    assertEquals(62 + body.length, frame.getInt(0));

    Message decoded = MessageDecoder.decode(frame.array());
    assertEquals(1001, decoded.getHeader().getMsgId());
    assertEquals(MsgType.JSON, decoded.getHeader().getMsgType());
    assertArrayEquals(body, decoded.getBody());
  }

  @Test
  public void frameWithABodyOfTheLargestSizeTheEncoderTakesIsDecoded() throws Exception {
    byte[] body = new byte[MessageHeader.BODY_MAX_SIZE];
    body[body.length - 1] = 9;

    Message decoded = MessageDecoder.decode(MessageEncoder.encode(message(body, body.length)).array());
    assertArrayEquals(body, decoded.getBody());
  }

  @Test
  public void frameWhoseHeaderMisstatesTheBodyIsRejected() throws Exception {
    byte[] body = new byte[] {1, 2, 3};
    assertThrows(Exception.class, () -> MessageEncoder.encode(message(body, 4)));

    ByteBuffer frame = MessageEncoder.encode(message(body, 3));
    frame.putInt(0, frame.getInt(0) + 1);
    assertThrows(Exception.class, () -> MessageDecoder.decode(frame.array()));
  }
}
