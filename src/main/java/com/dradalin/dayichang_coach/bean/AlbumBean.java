/*
 * Plain holder for one album photo: an id, a path string, a decoded Bitmap and a marker string,
 * all set and read through accessors with no logic of their own.
 */
package com.dradalin.dayichang_coach.bean;

import android.graphics.Bitmap;

/**
 * 相册
 * 
 * @ClassName AlbumBean
 */
public class AlbumBean {
	
	private String ext1; //相册中用到的标记
	
	private String photoid; // 照片id
	
	private String photoPath; // 照片路径

	/**
	 * Holds the image itself, not a path; the path string is kept in photoPath.
	 */
	private Bitmap picturepath;// 照片
	
	
	public String getPhotoid() {
		return photoid;
	}

	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}

	public Bitmap getPicturepath() {
		return picturepath;
	}

	public void setPicturepath(Bitmap picturepath) {
		this.picturepath = picturepath;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getExt1() {
		return ext1;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}
	

	
}
