/*
 * Base rectangle shared by HotArea and SlideBar: four edges plus an id and the GuidePage it
 * belongs to. Only the constructor that takes an owner is public; the other two leave owner null
 * and id at -1, and HotArea's drawFrame reads owner's offset.
 */
package ui;

public class Rect
{
    public int id = -1;

    public int left;
    public int top;
    public int right;
    public int bottom;
    GuidePage owner;

    Rect()
    {

    }
    Rect(int left, int top, int right, int bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Rect(GuidePage owner, int id, int left, int top, int right, int bottom)
    {
        this(left, top, right, bottom);
        this.id = id;
        this.owner = owner;
    }

    public void setBounds(int left, int top, int right, int bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public String toString()
    {
        return "id= " + id + " left= " + left + " top= " + top + " right= " + right + " bottom= " + bottom;
    }
}
