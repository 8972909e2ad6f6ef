/*
 * Four compass directions as plain enum constants with no behaviour.
 */
package battle;

public enum Direction
{
    DIR_EAST,
    DIR_WEST,
    DIR_NORTH,
    DIR_SOUTH;

    private Direction()
    {
    }
}
