/*
 * Plain mutable counters for a run; a run starts with one life.
 */
package com.galravo.config;

public class Stats {
    public int lives = 1;
    public int coins = 0;
    public int kills = 0;
    public int boomCount = 0;
    public int thunderCount = 0;
}
