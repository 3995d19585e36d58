// Stand-in for LikeButton (com.like), written for this app: told when a user tap turns the button
// on (liked) or off (unLiked).
package com.like;

public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
