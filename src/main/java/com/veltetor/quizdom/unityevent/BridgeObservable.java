package com.veltetor.quizdom.unityevent;

/**
 * Hears the Unity calls that {@link UnityEventHandler} forwards: the same calls as
 * {@link UnityBridge}, each made on the main thread.
 */
public interface BridgeObservable extends UnityBridge {
}
