package com.cyrolix.smartbed.activity;

/**
 * Phone step of a forgotten second-generation password: the same step as registering, which its
 * callers start with AppConstants.pendingCount 1.
 */
public class FogetPWActivity_2gen_next extends RegActivity_2gen_next {
}
