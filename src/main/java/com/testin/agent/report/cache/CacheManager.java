/*
 * Buffers JSON report records in memory, appends them to a Lastsave file under the Testin
 * directory, and uploads cached files through ReportSender. Records enter through addRecord(),
 * which stamps stats onto each one and hands batches to a single-thread executor. writeRecord()
 * grows the Lastsave file and starts an upload once it reaches CacheSettings.maxFileSize. The
 * public entry points synchronize on the one shared instance, and building that instance also
 * creates the directory and starts CacheWorker.
 */
package com.testin.agent.report.cache;

import com.testin.agent.core.AppConfig;
import com.testin.agent.core.ErrorLogger;
import com.testin.agent.device.ReportRecord;
import com.testin.agent.report.ReportConstants;
import com.testin.agent.report.common.BaseStore;
import com.testin.agent.report.common.NamedThreadFactory;
import com.testin.agent.report.common.ReportSender;
import com.testin.agent.sensor.DeviceUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CacheManager extends BaseStore {

	private static CacheManager instance;
	private String lastSavePath;
	String cacheDir;
	/**
	 * Raw list of stats-enriched JSON strings waiting for a flush; guarded by this instance's
	 * lock.
	 */
	List pendingRecords = new ArrayList<>();

	private CacheManager() {
		initDirs();
	}

	public static CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	/**
	 * The file is deleted right after send() returns; a non-Tcache_ file whose content
	 * ReportRecord cannot load stays on disk, as does an empty or unreadable file.
	 */
	final synchronized void sendCacheFile(String temppath) {
		String content = DeviceUtils.readFile(temppath);
		if (content != null && content.length() > 0) {
			// Tcache_ files are sent as they are; other files are wrapped in a record first
			if (temppath.contains("Tcache_")) {
				ReportSender r = new ReportSender();
				r.send(ReportConstants.reportUrl, content, true);
				File f = new File(temppath);
				f.delete();
			} else {
				ReportRecord re = new ReportRecord("subapm", System.currentTimeMillis());
				if (re.load(content)) {
					ReportSender r = new ReportSender();
					r.send(ReportConstants.reportUrl, re.toJson(), true);
					File f = new File(temppath);
					f.delete();
				}
			}
		}
	}

	private void initDirs() {

		cacheDir = ReportConstants.storageRoot + "/Testin";
		lastSavePath = cacheDir + "/Lastsave";
		File exdir = new File(cacheDir);
		if (!exdir.exists()) {
			exdir.mkdir();
		}

		// Started once, since the constructor runs only through getInstance().
		CacheWorker.getInstance().start();
	}

	/**
	 * The file handle is taken before the write so getRecordFile() can create the file first; the
	 * size check after the write sees the appended bytes. Returns false only when the append
	 * throws.
	 */
	final synchronized boolean writeRecord(String record) {
		boolean isSaved = true;
		File savefile = getRecordFile();
		try {
			FileWriter fw = new FileWriter(lastSavePath, true);
			fw.write(record);
			fw.close();
		} catch (IOException ioe) {
			ErrorLogger.log(ioe);
			return false;
		}

		if (savefile.length() >= CacheSettings.maxFileSize) {
			uploadFileAsync(savefile.getAbsolutePath());
		}
		return isSaved;
	}

	/**
	 * Uses the record's own tm as the collection time when present and non-zero, else the current
	 * time; on any parse or collection error the record is returned unchanged.
	 */
	private String appendStats(String record) {
		long tm = System.currentTimeMillis();
		try {
			JSONObject jo = new JSONObject(record);
			if (jo.has("tm") && 0 != jo.getLong("tm")) {
				tm = jo.getLong("tm");
			}
			jo.put("iacs", new JSONArray(AppConfig.iacsCollector.collect(tm)));
			jo.put("tacs", new JSONArray(AppConfig.tacsCollector.collect(tm)));

			record = jo.toString();
		} catch (Exception ee) {
			ErrorLogger.log(ee);
		}
		return record;
	}

	public synchronized void addRecord(String record) {

		String json_record = appendStats(record);
		pendingRecords.add(json_record);
		// A flush starts on the 21st pending record, since the check is strictly greater than 20.
		if (pendingRecords.size() > 20) {
			flushRecords();
		}
	}

	/**
	 * One worker thread, so flush and upload tasks run one at a time in submission order.
	 */
	public ExecutorService getExecutor() {
		if (executor == null)
			executor = Executors.newFixedThreadPool(1);
		return executor;
	}

	public synchronized boolean saveToTempFile(String content) {
		// Two saves in the same millisecond get the same name and, because of append mode, end up
		// in one file.
		String tag = "Tcache_" + System.currentTimeMillis();
		String tfp = cacheDir + "/" + tag;
		boolean isSaved = true;
		try {
			FileWriter fw = new FileWriter(tfp, true);
			fw.write(content);
			fw.close();
		} catch (IOException e) {
			ErrorLogger.log(e);
			isSaved = false;
		}
		return isSaved;
	}

	public synchronized void flushRecords() {

		// The Thread serves only as a Runnable here: the executor calls its run() on the pool
		// thread and never starts it.
		Thread t = new NamedThreadFactory().newThread(new FlushTask(this));
		if (this.getExecutor() != null) {
			this.getExecutor().execute(t);
		}
	}

	public synchronized void uploadFileAsync(String tempfile) {
		// Uploads only when background reporting or a forced report is on, and then only on Wi-Fi
		// unless Wi-Fi-only reporting is off.
		if (AppConfig.config.isReportOnBack() || AppConfig.forceReport) {

			if (DeviceUtils.isWifiConnected() || !AppConfig.config.isReportOnlyWifi()) {

				Thread u = new NamedThreadFactory().newThread(new UploadTask(this, tempfile));
				if (this.getExecutor() != null) {
					this.getExecutor().execute(u);
				}
			}
		}
	}

	public synchronized File getRecordFile() {
		File savefile = new File(lastSavePath);
		if (!savefile.exists())
			try {
				savefile.createNewFile();
			} catch (IOException e1) {
				ErrorLogger.log(e1);
				// Returns null when the file is missing and cannot be created.
				savefile = null;
			}
		return savefile;
	}

}
