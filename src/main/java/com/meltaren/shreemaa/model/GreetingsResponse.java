package com.meltaren.shreemaa.model;

/**
 * Reply of the greeting calls; nothing reads its contents.
 */
public class GreetingsResponse {
}
