// Stand-in for the client SDK's item spec base (com.dorrano.items.spec), written from the game's callers.
package com.dorrano.items.spec;

/** A static game-design entry; instances are made by ItemSpecManager from the spec data file. */
public class ItemSpec extends ItemBase {
}
