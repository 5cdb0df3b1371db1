/*
 * Detects the device's CPU family (ARM, ARMv7, ARMv8, x86) and its core count, and caches them in
 * static fields. readCpuAllInfo fills that state from the getprop ABI list or, when that yields
 * nothing usable, by parsing /proc/cpuinfo. The is* getters and getCPUCoresCount only return the
 * cached fields, so they report false or 0 until readCpuAllInfo has run. getCpuName is separate
 * and reads /proc/cpuinfo again on each call.
 */
package com.alvaza.base.lib.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public final class CpuInfoReader {

	private static boolean armV7 = false;// 是否支持v7指令集
	private static boolean armV8 = false;// 是否支持v8指令集
	private static boolean armCpu = false;// 是否支持arm-cpu
	private static boolean x86Cpu = false;// 是否支持x86-cpu
	private static int cpuCoresCount;// cpu核心数

	/**
	 * Counts entries under /sys/devices/system/cpu whose names look like cpu0, cpu1 and so on, and
	 * returns 1 when the listing is null or empty.
	 */
	private static int countCpuCores() {

		FilenameFilter fileFilter = new FilenameFilter() {
			@Override
			public boolean accept(File file, String fileName) {
				return !fileName.equals(".") && !fileName.equals("..")
						&& file.isDirectory() && fileName.startsWith("cpu")
						&& fileName.charAt(3) >= '0'
						&& fileName.charAt(3) <= '9';
			}
		};
		File cpuInfo = new File("/sys/devices/system/cpu/");
		File[] files = cpuInfo.listFiles(fileFilter);
		if (files != null && files.length > 0) {
			return files.length;
		}
		return 1;
	}

	private static boolean readCpuAbiList() {
		boolean isSupport = false;
		Process process = null;
		try {
			// Only the first output line is read; for example "arm64-v8a,armeabi-v7a,armeabi" sets
			// armCpu, armV7 and armV8 and returns true.
			process = Runtime.getRuntime().exec("getprop ro.product.cpu.abilist");
			InputStream inputStream = process.getInputStream();
			InputStreamReader ir = new InputStreamReader(inputStream);
			BufferedReader input = new BufferedReader(ir);
			String value = input.readLine();
			if (!TextUtils.isEmpty(value)) {
				String supportCpuAbi = value.toLowerCase();
				armCpu = supportCpuAbi.contains("arm");
				if (armCpu) {
					armV7 = supportCpuAbi.contains("v7");
					armV8 = supportCpuAbi.contains("v8");
				} else {
					// x86 is checked only when no ARM ABI is listed.
					x86Cpu = supportCpuAbi.contains("x86");
				}
				isSupport = armCpu || x86Cpu;
			}
			inputStream.close();
			input.close();
			process.destroy();
		} catch (IOException ex) {
			// An exec or read error, like empty output, returns false, which sends readCpuAllInfo
			// to the /proc/cpuinfo fallback.
			return false;
		}
		return isSupport;
	}

	public static int getCPUCoresCount() {
		return cpuCoresCount;
	}

	/**
	 * Returns the second colon-separated field, untrimmed, of the first line whose key contains
	 * "Hardware", or "" if no such line exists; null is returned only when reading fails.
	 */
	public static String getCpuName() {
		FileReader fr;
		try {
			fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr);

			String cpuName = "";
			String line;
			while ((line = br.readLine()) != null) {
				String[] array = line.split(":");
				if (array.length > 1) {
					String key = array[0].trim();

					if (key.contains("Hardware")) {
						cpuName = array[1];
						break;
					}
				}
			}
			br.close();
			fr.close();
			return cpuName;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isARMCPU() {
		return armCpu;
	}

	public static boolean isARMV7() {
		return armV7;
	}

	public static boolean isARMV8() {
		return armV8;
	}

	public static boolean isSupportedCPU() {
		return isARMCPU() || isX86CPU();
	}

	public static boolean isX86CPU() {
		return x86Cpu;
	}

	public static void readCpuAllInfo() {
		// 无法通过abilist判断时，解析/proc/cpuinfo
		if (!readCpuAbiList()) {
			File cpuInfo = new File("/proc/cpuinfo");
			Hashtable<String, String> infos = new Hashtable<String, String>();
			try {
				InputStream inputStream = new FileInputStream(cpuInfo);
				InputStreamReader ir = new InputStreamReader(inputStream);
				BufferedReader input = new BufferedReader(ir);

				// Keys lose their tabs, but values keep their leading space. When a key repeats,
				// as it does per core, the last value wins.
				for (String line = ""; (line = input.readLine()) != null;) {
					String[] array = line.split(":");
					if (array.length > 1) {
						String key = array[0].trim().replace("\t", "");
						infos.put(key, array[1]);
					}
				}
				inputStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (infos.containsKey("Processor") || infos.containsKey("model name")) {
				String processor = infos.get("Processor");
				processor = processor == null ? "" : processor;
				String modelName = infos.get("model name");
				modelName = modelName == null ? "" : modelName;
				// Matching is a case-sensitive substring search on either field.
				armCpu = processor.contains("ARM") || processor.contains("AA")
						|| modelName.contains("ARM") || modelName.contains("AA");
				if (armCpu && infos.containsKey("CPU architecture")) {
					int arm_arch = 0;
					try {
						String architecture = infos.get("CPU architecture");
						// A non-numeric value leaves arm_arch at 0, so armV7 stays false; "7"
						// parses to 7 and sets it.
						arm_arch = Integer.parseInt(architecture.trim());
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (arm_arch >= 7) {
						armV7 = true;
						// A "(v6l)" processor string overrides the architecture number.
						if (processor.contains("(v6l)")) {
							armV7 = false;
						}
					}
				}
			}
			if (infos.containsKey("flags") || infos.containsKey("vendor_id")) {
				String vendor_id = infos.get("vendor_id");
				// vendor_id wins; flags are checked for "sse" only when vendor_id is absent or
				// empty.
				if (!TextUtils.isEmpty(vendor_id)) {
					x86Cpu = vendor_id.toLowerCase().contains("intel");
				} else {
					String flags = infos.get("flags");
					if (!TextUtils.isEmpty(flags)) {
						x86Cpu = flags.toLowerCase().contains("sse");
					}
				}
			}
			infos.clear();
		}
		// Set on both paths, taken from the runtime rather than from countCpuCores.
		cpuCoresCount = Runtime.getRuntime().availableProcessors();
	}
}
