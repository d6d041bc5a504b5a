/*
 * Bean with no fields or methods that implements LVideoBaseBean.
 */
package com.belviza.infinitemovies.http.server.model;

import com.belviza.infinitemovies.bean.LVideoBaseBean;

public class EmptyBean implements LVideoBaseBean {

}
