package com.alsatec.placeholder;

/**
 * 代码占位用的空类
 */
public class Placeholder {
}
