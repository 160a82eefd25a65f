package app.camera;

/** Holds styleable attribute id arrays. */
public abstract class ViewAttributes {

  public static final int[] emptyArray = {};
  public static final int[] attributeIds = {
      2130969337, 2130969338, 2130969339
  };
}
