package com.evterio.news.model;

/**
 * The counts of a video.
 */
public class StatisticsModel {
}
