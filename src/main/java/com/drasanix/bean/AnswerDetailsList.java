/*
 * Holds a list of AnswerDetailsBean results behind a plain getter and setter; result stays null
 * until setResult runs.
 */
package com.drasanix.bean;

import java.util.List;

public class AnswerDetailsList {
	
	private List<AnswerDetailsBean> result;

	public List<AnswerDetailsBean> getResult() {
		return result;
	}

	public void setResult(List<AnswerDetailsBean> result) {
		this.result = result;
	}
	
	

}
