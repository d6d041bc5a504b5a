/*
 * Turns a semicolon-separated canvas command string into a list of CanvasCommand objects. The
 * constructor builds one map from a command's first character to its handler by merging a drawing
 * group and a two-entry query group. parseCommands splits the input and looks up each piece's
 * handler by its first character. It passes the handler the second character as the op code, the
 * rest as arguments, and the page and canvas ids. After the constructor fills the map, the parser
 * only reads it.
 */
package app.core.v100800;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class CanvasCommandParser {
    /**
     * Keys are boxed Character values, and parseCommands autoboxes its char when it looks one up,
     * so the keys match. The map is a raw type, so each value is cast to CommandHandler when it is
     * read.
     */
    public final HashMap handlers;

    public CanvasCommandParser() {
        // 以命令首字符为键的处理器表
        HashMap handlerMap = new HashMap<>();
        // Each key character is used once across both groups. putAll overwrites, so a key reused
        // here or in queryHandlers would replace the earlier entry.
        HashMap drawHandlers = new HashMap<>();
        drawHandlers.put('A', new IntPredicates("fillStyle", 2));
        drawHandlers.put('B', new IntPredicates("font", 8));
        CallbackResponses.putHandler("globalAlpha", 1, 19, drawHandlers, 'C');
        CallbackResponses.putHandler("globalCompositeOperation", 1, 26, drawHandlers, 'D');
        CallbackResponses.putHandler("lineCap", 1, 27, drawHandlers, 'E');
        CallbackResponses.putHandler("lineDashOffset", 1, 28, drawHandlers, 'F');
        CallbackResponses.putHandler("lineJoin", 1, 29, drawHandlers, 'G');
        drawHandlers.put('H', new NumberHandler("lineWidth", 0));
        drawHandlers.put('I', new NumberHandler("miterLimit", 1));
        CallbackResponses.putHandler("shadowBlur", 1, 0, drawHandlers, 'J');
        CallbackResponses.putHandler("shadowColor", 1, 1, drawHandlers, 'K');
        CallbackResponses.putHandler("shadowOffsetX", 1, 2, drawHandlers, 'L');
        CallbackResponses.putHandler("shadowOffsetY", 1, 3, drawHandlers, 'M');
        drawHandlers.put('N', new IntPredicates("strokeStyle", 0));
        CallbackResponses.putHandler("textAlign", 1, 4, drawHandlers, 'O');
        CallbackResponses.putHandler("textBaseline", 1, 5, drawHandlers, 'P');
        CallbackResponses.putHandler("arc", 6, 6, drawHandlers, 'Q');
        CallbackResponses.putHandler("arcTo", 5, 7, drawHandlers, 'R');
        drawHandlers.put('S', new IntPredicates("beginPath", 1));
        CallbackResponses.putHandler("bezierCurveTo", 6, 8, drawHandlers, 'T');
        CallbackResponses.putHandler("clearRect", 4, 9, drawHandlers, 'U');
        drawHandlers.put('V', new IntPredicates("clip", 3));
        drawHandlers.put('W', new IntPredicates("closePath", 4));
        drawHandlers.put('X', new IntPredicates("drawImage", 5));
        drawHandlers.put('Y', new IntPredicates("fill", 6));
        CallbackResponses.putHandler("fillRect", 4, 10, drawHandlers, 'Z');
        drawHandlers.put('a', new IntPredicates("fillText", 7));
        CallbackResponses.putHandler("lineTo", 2, 11, drawHandlers, 'b');
        CallbackResponses.putHandler("moveTo", 2, 12, drawHandlers, 'c');
        CallbackResponses.putHandler("putImageData", 5, 13, drawHandlers, 'd');
        CallbackResponses.putHandler("quadraticCurveTo", 4, 14, drawHandlers, 'e');
        CallbackResponses.putHandler("rect", 4, 15, drawHandlers, 'f');
        drawHandlers.put('g', new IntPredicates("restore", 9));
        CallbackResponses.putHandler("rotate", 1, 16, drawHandlers, 'h');
        drawHandlers.put('i', new IntPredicates("save", 10));
        CallbackResponses.putHandler("scale", 2, 17, drawHandlers, 'j');
        drawHandlers.put('k', new IntPredicates("setLineDash", 11));
        CallbackResponses.putHandler("setTransform", 6, 18, drawHandlers, 'l');
        drawHandlers.put('m', new IntPredicates("stroke", 12));
        CallbackResponses.putHandler("strokeRect", 4, 20, drawHandlers, 'n');
        drawHandlers.put('o', new IntPredicates("strokeText", 13));
        CallbackResponses.putHandler("transform", 6, 21, drawHandlers, 'p');
        CallbackResponses.putHandler("translate", 2, 22, drawHandlers, 'q');
        CallbackResponses.putHandler("forceInspirationTheme", 1, 23, drawHandlers, 't');
        handlerMap.putAll(drawHandlers);

        HashMap queryHandlers = new HashMap<>();
        CallbackResponses.putHandler("measureText", 2, 24, queryHandlers, '!');
        CallbackResponses.putHandler("getImageData", 4, 25, queryHandlers, '@');
        handlerMap.putAll(queryHandlers);

        this.handlers = handlerMap;
    }

    // 解析以 ';' 分隔的命令串: 首字符选择处理器, 次字符为操作码, 其余为参数
    public final ArrayList parseCommands(int pageId, int canvasId, String commands) {
        // Null or empty input returns null rather than an empty list.
        if (TextUtils.isEmpty(commands))
            return null;
        String[] parts = commands.split(";");
        // split drops trailing empty strings, so input made only of separators, such as ";;",
        // gives an empty array and also returns null.
        if (parts != null && parts.length > 0) {
            ArrayList<CanvasCommand> result = new ArrayList();
            for (String command : parts) {
                // Pieces shorter than two characters are skipped. For example, "Xa;;Q" keeps "Xa"
                // (group 'X', op 'a', empty args) and drops "" and "Q".
                if (!TextUtils.isEmpty(command) && command.length() >= 2) {
                    char group = command.charAt(0); // 处理器前缀
                    char op = command.charAt(1); // 操作码
                    String args = command.substring(2); // 参数
                    // An unknown first character gives a null handler, and the piece is ignored
                    // without error.
                    CommandHandler handler = (CommandHandler) this.handlers.get(group);
                    if (handler != null)
                        try {
                            CanvasCommand parsed = handler.parse(op, pageId, canvasId, args);
                            // A handler may return null, and that command is left out, so the list
                            // can be shorter than the number of pieces.
                            if (parsed != null)
                                result.add(parsed);
                        } catch (Exception exception) {
                            // A failing handler loses only its own command, and parsing continues
                            // with the next piece.
                            exception.printStackTrace();
                        }
                }
            }
            // Non-empty input with no usable pieces still returns an empty list, not null.
            return result;
        }
        return null;
    }
}
