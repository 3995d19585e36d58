package com.norlalio.com.music.data.playlist;

/**
 * An entry of a playlist.
 */
public class PlaylistItem {
}
