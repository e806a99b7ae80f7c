// Stand-in for BubbleLayout 1.2 (com.daasuu.bl), not served: where the bubble's arrow points from.
package com.daasuu.bl;

public enum ArrowDirection { LEFT, BOTTOM_CENTER }
