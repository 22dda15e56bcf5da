/*
 * Maps an integer image-type code to a port module image model, returning whatever instance each
 * model class hands out from its own getInstance.
 */
package com.obroren.web.switchview;

public class PortModuleImageModelFactory {

  public static final int CYLON_MODULE_IMAGE = 0;
  public static final int ULYSSES_MODULE_IMAGE = CYLON_MODULE_IMAGE + 1;
  public static final int BLAZER_INT_MODULE_IMAGE = ULYSSES_MODULE_IMAGE + 1;

  private PortModuleImageModelFactory() {
  }

  public static synchronized PortModuleImageModel getInstance(int imageType) {
    PortModuleImageModel moduleImageModel;
    if (imageType == CYLON_MODULE_IMAGE) {
      moduleImageModel = CylonPortModuleImageModel.getInstance();
    } else if (imageType == ULYSSES_MODULE_IMAGE) {
      moduleImageModel = UlyssesPortModuleImageModel.getInstance();
    } else {
      // Any code other than 0 or 1, such as 2, a negative or a larger value, gets the BlazerInt
      // model.
      moduleImageModel = BlazerIntPortModuleImageModel.getInstance();
    }
    return moduleImageModel;
  }
}
