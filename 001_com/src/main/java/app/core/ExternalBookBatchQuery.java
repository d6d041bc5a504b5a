/*
 * Gson-mapped request holding a list of book ids and two flags, serialized under the JSON keys
 * bookIdList, allowCta and allowLogin. Instances come from Builder.build, which copies the builder
 * fields through the setters, or from the no-argument constructor followed by setters. toBuilder
 * copies an existing query into a new Builder to make an altered copy, but the id list is the same
 * List object, not a copy.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExternalBookBatchQuery {

    /**
     * The JSON key differs from the field name, so the annotation must stay if the field is
     * renamed.
     */
    @SerializedName("bookIdList")
    private List<Long> bookIds;
    @SerializedName("allowCta")
    private boolean allowCta;
    @SerializedName("allowLogin")
    private boolean allowLogin;

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The returned builder holds the same List reference, so changing that list also changes the
     * source query.
     */
    public static Builder toBuilder(ExternalBookBatchQuery query) {
        return new Builder().bookIds(query.getBookIds()).allowCta(query.isAllowCta())
                .allowLogin(query.isAllowLogin());
    }

    public List<Long> getBookIds() {
        return bookIds;
    }

    public boolean isAllowCta() {
        return allowCta;
    }

    public boolean isAllowLogin() {
        return allowLogin;
    }

    public void setAllowCta(boolean allowCta) {
        this.allowCta = allowCta;
    }

    public void setAllowLogin(boolean allowLogin) {
        this.allowLogin = allowLogin;
    }

    public void setBookIds(List<Long> bookIds) {
        this.bookIds = bookIds;
    }

    @Override
    public String toString() {
        return "ExternalBookBatchQuery{" + "bookIdList=" + bookIds + ", allowCta=" + allowCta
                + ", allowLogin=" + allowLogin + '}';
    }


    public static final class Builder {

        public List<Long> bookIds;
        public boolean allowCta;
        public boolean allowLogin;

        private Builder() {
        }

        public Builder allowCta(boolean allowCta) {
            this.allowCta = allowCta;
            return this;
        }

        public Builder allowLogin(boolean allowLogin) {
            this.allowLogin = allowLogin;
            return this;
        }

        public Builder bookIds(List<Long> bookIds) {
            this.bookIds = bookIds;
            return this;
        }

        public ExternalBookBatchQuery build() {
            return new ExternalBookBatchQuery(this);
        }
    }

    /**
     * Building twice from one builder gives two queries that share one id list.
     */
    public ExternalBookBatchQuery(Builder builder) {
        setBookIds(builder.bookIds);
        setAllowCta(builder.allowCta);
        setAllowLogin(builder.allowLogin);
    }

    /**
     * Leaves bookIds null and both flags false until setters run.
     */
    public ExternalBookBatchQuery() {
    }
}
