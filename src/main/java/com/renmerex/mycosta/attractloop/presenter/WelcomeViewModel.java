/*
 * Parcelable data for one welcome slide, either an image or a video with a placeholder image,
 * built through the two static factories or restored from a Parcel. Writing and reading a Parcel
 * go field by field in one fixed order.
 */
package com.renmerex.mycosta.attractloop.presenter;

import android.os.Parcel;
import android.os.Parcelable;

public class WelcomeViewModel implements Parcelable {

	private String title;
	private String subtitle;
	private String imagePath;
	private String videoUrl;
	private boolean isVideo;

	private WelcomeViewModel() {
	}

	private WelcomeViewModel(String title, String subtitle, String imagePath, String videoUrl, boolean isVideo) {
		this.title = title;
		this.subtitle = subtitle;
		this.imagePath = imagePath;
		this.videoUrl = videoUrl;
		this.isVideo = isVideo;
	}

	public static WelcomeViewModel image(String title, String subtitle, String image) {
		return new WelcomeViewModel(title, subtitle, image, null, false);
	}

	/**
	 * The placeholder image goes into imagePath, so image slides and video slides both expose
	 * their image through the same getter.
	 */
	public static WelcomeViewModel video(String title, String subtitle, String videoUrl, String videoPlaceholderImage) {
		return new WelcomeViewModel(title, subtitle, videoPlaceholderImage, videoUrl, true);
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public boolean isVideo() {
		return isVideo;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Reads in the exact order writeToParcel writes; changing one without the other mixes up
	 * fields.
	 */
	protected WelcomeViewModel(Parcel in) {
		title = in.readString();
		subtitle = in.readString();
		imagePath = in.readString();
		videoUrl = in.readString();
		isVideo = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(subtitle);
		dest.writeString(imagePath);
		dest.writeString(videoUrl);
		// The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte is
		// read back as true.
		dest.writeByte((byte) (isVideo ? 1 : 0));
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<WelcomeViewModel> CREATOR = new Parcelable.Creator<WelcomeViewModel>() {
		@Override
		public WelcomeViewModel createFromParcel(Parcel in) {
			return new WelcomeViewModel(in);
		}

		@Override
		public WelcomeViewModel[] newArray(int size) {
			return new WelcomeViewModel[size];
		}
	};
}
