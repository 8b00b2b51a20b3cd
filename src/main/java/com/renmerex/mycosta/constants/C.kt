/*
 * Holds shared string constants for the app: an image URL string, two placeholder Lorem ipsum
 * texts and a sample image URL.
 */
package com.renmerex.mycosta.constants

object C {
	/**
	 * This is a URL string; it is a compile-time constant, so it can be used in annotations and
	 * when expressions.
	 */
	const val ERR_IMAGE = "http://err-no-costa-img.png"
	/**
	 * Long placeholder paragraph; the short version below is just its first sentence.
	 */
	const val SAMPLE_TEXT = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Pellentesque efficitur diam non leo sodales, at pulvinar neque faucibus. Phasellus non mi pretium, cursus massa vel, porttitor neque. Nunc tincidunt non dolor ut iaculis. Fusce suscipit ultricies orci ac commodo. In placerat mi vitae convallis condimentum. Praesent et odio et magna sagittis commodo nec at leo. Quisque orci turpis, mattis eu pellentesque nec, imperdiet nec metus. Quisque urna orci, maximus vitae vestibulum eget, consequat id ante. Duis sagittis tortor et diam lobortis vulputate. Orci varius natoque penatibus et magnis dis parturient montes, nascetur ridiculus mus. Phasellus in erat orci. Aliquam nec tristique leo. Nullam ullamcorper semper dolor, et rutrum sem vehicula gravida. Integer accumsan arcu vitae gravida efficitur. Aliquam ac imperdiet risus."
	const val SAMPLE_TEXT_SMALL = "Lorem ipsum dolor sit amet, consectetur adipiscing elit."
	const val SAMPLE_IMAGE = "https://jobangels.info/wordpress/wp-content/uploads/2016/06/android-logo-256x300.png"
}
