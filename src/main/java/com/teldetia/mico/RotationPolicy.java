package com.teldetia.mico;

/**
 * The slide show settings chosen in SlideShowSetupDialog, in the order of its check boxes.
 */
public final class RotationPolicy {
	
	private boolean colorDefault;
	private boolean colorBlackWhite;
	private boolean orderRandom;
	private boolean pause3;
	private boolean pause5;
	private boolean pause7;
	private boolean repeatContinuous;
	private boolean repeat1;
	private boolean repeat3;
	private boolean repeat5;
	private boolean repeat10;
	
	/**
	 * Random colouring, search order and a 10 second pause are what is left when no other flag of
	 * their group is set, so they are not kept.
	 */
	public RotationPolicy(boolean colorDefault, boolean colorBlackWhite, boolean colorRandom,
			boolean orderSearch, boolean orderRandom, boolean pause3, boolean pause5,
			boolean pause7, boolean pause10, boolean repeatContinuous, boolean repeat1,
			boolean repeat3, boolean repeat5, boolean repeat10) {
		this.colorDefault = colorDefault;
		this.colorBlackWhite = colorBlackWhite;
		this.orderRandom = orderRandom;
		this.pause3 = pause3;
		this.pause5 = pause5;
		this.pause7 = pause7;
		this.repeatContinuous = repeatContinuous;
		this.repeat1 = repeat1;
		this.repeat3 = repeat3;
		this.repeat5 = repeat5;
		this.repeat10 = repeat10;
	}
	
	/**
	 * Default colorization: no image is shown in black and white.
	 */
	public final boolean isDisabled() {
		return colorDefault;
	}
	
	/**
	 * All black/white shading: every image is shown in black and white.
	 */
	public final boolean isForced() {
		return colorBlackWhite;
	}
	
	public final boolean isRandomOrder() {
		return orderRandom;
	}
	
	public final boolean isPause3() {
		return pause3;
	}
	
	public final boolean isPause5() {
		return pause5;
	}
	
	public final boolean isPause7() {
		return pause7;
	}
	
	public final boolean isContinuous() {
		return repeatContinuous;
	}
	
	public final boolean isRepeat1() {
		return repeat1;
	}
	
	public final boolean isRepeat3() {
		return repeat3;
	}
	
	public final boolean isRepeat5() {
		return repeat5;
	}
	
	public final boolean isRepeat10() {
		return repeat10;
	}
	
}
