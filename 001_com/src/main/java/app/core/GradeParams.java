/*
 * Typed wrapper over ParamMap that reads and writes a grade stored under KEY_GRADE. getGrade
 * yields 0 when the key is absent or the value is not a number. withGrade puts the value and
 * returns the map so calls can be chained.
 */
package app.core;

import com.fenrenia.oaps.exception.NotContainsKeyException;

import java.util.Map;

public class GradeParams extends ParamMap {

    public static final String KEY_GRADE = "gr";

    public GradeParams(Map<String, Object> params) {
        super(params);
    }

    public static GradeParams of(Map<String, Object> params) {
        return new GradeParams(params);
    }

    /**
     * 获取年段
     */
    public int getGrade() {
        int grade = 0;
        try {
            grade = getInt(KEY_GRADE);
        } catch (NotContainsKeyException | NumberFormatException ignored) {
        }
        return grade;
    }

    /**
     * 存入年段
     */
    public GradeParams withGrade(int grade) {
        return (GradeParams) this.put(KEY_GRADE, grade);
    }

}
