/*
 * A Rect built from its edges alone, with no owner page and id left at -1.
 */
package ui;

public class PlainRect extends Rect
{
    public PlainRect(int left, int top, int right, int bottom)
    {
	    super(left, top, right, bottom);
	}
}
