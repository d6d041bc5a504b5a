/*
 * Names the auto-review items and wraps one item's result so it can be sent as JSON of the form
 * {item, data}.
 */
package com.nearme.play.sdk.autoreview;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameAutoReviewList {

    public static class Item{
        public static String AD = "ad";
        public static String FPS = "fps";
        public static String SCREEN = "screen";
        public static String START = "start";

    }

    public static class Result {
        private String item;
        private Object result;
        private Map<String, Object> map;

        private Result(String item, Map<String, Object> map) {
            this.item = item;
            this.map = map;
        }

        /**
         * Java picks this overload only when the argument's static type is Map; a map passed as
         * Object goes to the other create and is stored as a single result.
         */
        public static Result create(String item, Map<String, Object> data) {
            return new Result(item, data);
        }

        public String toJsonString(){
           // {"item":"ad","data":"true"}
            JSONObject result = new JSONObject();
            try {
                result.put("item",item);
                // A non-empty map becomes a nested data object; otherwise data is the single
                // result, so create("fps", 60) gives {"item":"fps","data":60}, and a null result
                // leaves out the data key.
                if(map != null && map.size() > 0){
                    JSONObject mapResult = new JSONObject();
                    for (String key:map.keySet()){
                        mapResult.put(key,map.get(key));
                    }
                    result.put("data",mapResult);
                }else {
                    result.put("data",this.result);
                }

            }catch (JSONException e){

            }
            return  result.toString();
        }

        private Result(String item, Object result) {
            this.item = item;
            this.result = result;
        }

        public static Result create(String item, Object data) {
            return new Result(item, data);
        }

        public String getItem() {
            return item;
        }


        public void setMap(Map<String, Object> map) {
            this.map = map;
        }

        public void setResult(Object result) {
            this.result = result;
        }

    }


}
