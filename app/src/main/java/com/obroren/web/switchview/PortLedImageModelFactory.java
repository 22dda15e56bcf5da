package com.obroren.web.switchview;

import java.net.URL;

public class PortLedImageModelFactory {
	public static final int CYLON_LED_IMAGE = 0;
	public static final int BLAZER_EXT_LED_IMAGE = 1;
	public static final int BLAZER_INT_LED_IMAGE = 2;

	private PortLedImageModelFactory() {
		
	}

	/**
	* return an image model instance for the current thread.
	* if the instance does not exist a new model is created.
	**/
	public static synchronized LedImageModelIntf getInstance(int imageType, URL imageUrl){
		// Any other type, including CYLON_LED_IMAGE and unknown values, gets the
		// PortLedImageModel. Each model class keeps its own per-thread instance.
		LedImageModelIntf instance = null;

		if(imageType == BLAZER_EXT_LED_IMAGE) {
			instance = BlazerExtPortLedImageModel.getInstance(imageUrl);
		}else if(imageType == BLAZER_INT_LED_IMAGE) {
			instance = BlazerIntPortLedImageModel.getInstance(imageUrl);
		}
		else {
			instance = PortLedImageModel.getInstance(imageUrl);
		}

		return instance;
	}
}
