package com.torbetia.adapters;

/**
 * One row of a settings list: a section heading, or an option that may show a check mark. isFirst
 * and isLast mark the ends of a section's group of options.
 */
public class OptionItem {
	public String title;
	public boolean isSection, isNew, hasCheck, isChecked, isFirst, isLast;

	public OptionItem(String mTitle, boolean mIsSection, boolean mIsNew, boolean mHasCheck,
			boolean mIsChecked, boolean mIsFirst, boolean mIsLast) {
		super();
		this.title = mTitle;
		this.isSection = mIsSection;
		this.isNew = mIsNew;
		this.hasCheck = mHasCheck;
		this.isChecked = mIsChecked;
		this.isFirst = mIsFirst;
		this.isLast = mIsLast;
	}

}
