/*
 * Holds a single points value as text, with empty and one-argument constructors.
 */
package com.pellezo.me.domain;

public class JinMi {

	private String Points;

	public JinMi() {
	}

	public JinMi(String points) {
		Points = points;
	}

	public String getPoints() {
		return Points;
	}

	public void setPoints(String points) {
		Points = points;
	}

}
