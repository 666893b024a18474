package com.ixnevel.corelib.core.network.service.mockexam.entity;

/**
 * The answer of the mock-exam paper filter request. No caller reads its members yet, so it
 * carries none.
 */
public class MockExamItemPagerEntity {
}
