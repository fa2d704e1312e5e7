package com.fenneren.device;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the phone's GPU and its OpenGL ES driver, which these machines lack: a GL10 that
 * takes every call and draws nothing. It counts the calls by name, so a run can see what the game
 * asked of the GPU.
 */
public class StandInRenderer implements InvocationHandler {
	public final Map<String, Integer> calls = new HashMap<String, Integer>();
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		calls.merge(method.getName(), 1, Integer::sum);
		Class<?> type = method.getReturnType();
		if (type == int.class) {
			// Every int query, glGetError too, answers 0 here, unlike a real driver.
			return 0;
		}
		return type == boolean.class ? Boolean.FALSE : null;
	}

	public int count(String name) {
		return calls.getOrDefault(name, 0);
	}
}
