/*
 * Carries a text value and a nullable Long count on top of BaseData, with plain getters and
 * setters.
 */
package app.core;

public class ResultData3 extends BaseData {

    public String text;
    public Long count;

    public String getText() {
        return text;
    }

    public Long getCount() {
        return count;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCount(Long count) {
        this.count = count;
    }

}
