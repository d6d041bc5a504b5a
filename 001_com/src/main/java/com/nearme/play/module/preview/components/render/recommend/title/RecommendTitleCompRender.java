/*
 * Renders a recommendation title row with a main title, a description and an optional numbered
 * subtitle with a separator line. getView inflates the row on first use and caches its views in a
 * holder kept in the view tag. It hands them to renderView only when the bean is a TitleCompBean.
 * renderView resets the optional parts to hidden first, so a recycled row never keeps a previous
 * bean's number.
 */
package com.nearme.play.module.preview.components.render.recommend.title;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nearme.play.module.preview.components.bean.BaseCompBean;
import com.nearme.play.module.preview.components.bean.TitleCompBean;
import com.nearme.play.module.preview.components.render.base.AbstractCompRender;
import com.nearme.play.sdk.R;

import java.text.DecimalFormat;

public class RecommendTitleCompRender extends AbstractCompRender {



    /**
     * Views located once at inflation and reused whenever ListView recycles the row.
     */
    public static class RecommendTitleCompHolder {
        TextView recommendSubTitleDescribe;
        TextView recommendSubTitle;
        TextView recommendTitleText;
        View bigContainer;
        View titleLine;

        private RecommendTitleCompHolder() {}
    }

    public RecommendTitleCompRender(Context context, int parentWidth) {
        super(context, parentWidth);
    }


    @Override
    public View getView(LayoutInflater inflater, int position, View convertView, ViewGroup parent, BaseCompBean compBean) {
        RecommendTitleCompHolder holder;
        if (convertView == null) {
            holder = new RecommendTitleCompHolder();
            convertView = inflater.inflate(R.layout.component_list_item_commend_title, parent, false);

            holder.recommendTitleText = convertView.findViewById(R.id.component_recommend_title_text);
            holder.recommendSubTitle = convertView.findViewById(R.id.component_recommend_sub_title);
            holder.recommendSubTitleDescribe = convertView.findViewById(R.id.component_recommend_sub_title_describe);
            holder.bigContainer = convertView.findViewById(R.id.component_recommend_title);
            holder.titleLine =  convertView.findViewById(R.id.component_recommend_sub_title_line);

            convertView.setTag(holder);
        } else {
            holder = (RecommendTitleCompHolder) convertView.getTag();
        }
        // Other bean types leave the row's views exactly as they were last set.
        if( compBean instanceof TitleCompBean){
            renderView((TitleCompBean)compBean,holder.recommendTitleText, holder.titleLine, holder.recommendSubTitle,
                    holder.recommendSubTitleDescribe);
        }
        return convertView;
    }

    /**
     * Writes a TitleCompBean into the given views; a number of 0 means no numbered subtitle is
     * shown.
     */
    public void renderView(TitleCompBean titleCompBean, TextView recommendTitleText,
                           View titleLine, TextView recommendSubTitle, TextView recommendSubTitleDescribe) {
        // The "00" pattern pads to at least two digits: 3 becomes "03", 12 stays "12", and 123
        // becomes "123".
        DecimalFormat decimalFormat =new DecimalFormat("00");
        // Subtitle and line are hidden before the check, so a recycled row whose last bean had a
        // number hides them when this bean's number is 0.
        recommendSubTitle.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);
        if (titleCompBean.getNumber() != 0) {
            recommendSubTitle.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
            String txtNumber = decimalFormat.format(titleCompBean.getNumber());
            // The padded number fills the string resource's format argument, and the result is
            // parsed as HTML so markup in the resource is rendered.
            recommendSubTitle.setText(Html.fromHtml(recommendTitleText.getResources().getString(R.string.recommend_component_list_item_title, txtNumber)));
        }
        // Title and description are always set, replacing any text left on a recycled row.
        recommendTitleText.setText(titleCompBean.getTitle());
        recommendSubTitleDescribe.setText(titleCompBean.getDescribe());
    }
}
