/*
 * Integer ids for the data binding variables used in layouts; each id names a variable in calls
 * such as setVariable or notifyPropertyChanged.
 */
package main;

public class BR {
  /**
   * _all, which is 0, is the id that signals every bound property changed; the other ids run
   * alphabetically from 1.
   */
  public static final int _all = 0;
  public static final int activity = 1;
  public static final int contact = 2;
  public static final int context = 3;
  public static final int data = 4;
  public static final int destination = 5;
  public static final int durationandcost = 6;
  public static final int fragment = 7;
  public static final int imtua = 8;
  public static final int model = 9;
  public static final int number = 10;
  public static final int operator1 = 11;
  public static final int operator2 = 12;
  public static final int pin = 13;
  public static final int prodGrp = 14;
  public static final int rate = 15;
  public static final int selectedNumber = 16;
  public static final int share = 17;
  public static final int success = 18;
  public static final int text = 19;
  public static final int title = 20;
  public static final int viewmodel = 21;
}
