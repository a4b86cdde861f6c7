/*
 * Collects readings from up to ten device sensors, plus the touch events held by a SensorWebView,
 * and turns them into one compressed payload string. configure sets the sample interval and number
 * formats, looks up the SensorManager and registers this listener. onSensorChanged then adds
 * throttled, timestamped text entries to one bounded list per sensor. getSensorData copies the
 * view's events and lines the lists up row by row, starting about five seconds before the newest
 * sample of the longest list. It trims the text to a configured length and hands it to
 * PayloadCodec. clearLogs, stopListening and release stop listening and drop the gathered data.
 */
package cn.zenbedex.captchalib.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import cn.zenbedex.captchalib.codec.PayloadCodec;
import cn.zenbedex.captchalib.config.CaptchaConfig2;
import cn.zenbedex.captchalib.view.SensorWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于传感器数据的采集和编码
 */

public class SensorCollector implements SensorEventListener {

    /**
     * Application context, used only by configure to look up the sensor service; release sets it
     * to null.
     */
    private Context appContext;
    /**
     * Supplies the point events that getSensorData copies into PointEvents.
     */
    private SensorWebView webView;
    //传感器列表
    private static final int accelerometer = Sensor.TYPE_ACCELEROMETER;
    private static final int gravity = Sensor.TYPE_GRAVITY;
    private static final int gyroscope = Sensor.TYPE_GYROSCOPE;
    private static final int magnetic_field = Sensor.TYPE_MAGNETIC_FIELD;
    private static final int light = Sensor.TYPE_LIGHT;
    /**
     * Same number as the platform's step counter type, written as a literal; onSensorChanged
     * switches on it like the other constants.
     */
    private static final int step_counter = 19;
    private static final int orientation = Sensor.TYPE_ORIENTATION;
    private static final int pressure = Sensor.TYPE_PRESSURE;
    private static final int linear_acceleration = Sensor.TYPE_LINEAR_ACCELERATION;
    private static final int rotation_vector = Sensor.TYPE_ROTATION_VECTOR;

    //传感器日志列表
    private final List<String> Accelerometer = new ArrayList<String>();
    /**
     * Each sensor list keeps at most 63 text entries, oldest first. Each entry starts with its
     * millisecond offset from sensorStartTime and a separator, and binarySearch parses that
     * leading number.
     */
    private final List<String> Gravity = new ArrayList<String>();
    private final List<String> Gyroscope = new ArrayList<String>();
    private final List<String> Light = new ArrayList<String>();
    private final List<String> Linear_acceleration = new ArrayList<String>();
    private final List<String> Magnetic_field =  new ArrayList<String>();
    private final List<String> Orientation = new ArrayList<String>();
    private final List<String> Rotation_vector = new ArrayList<String>();
    private final List<String> Step_counter = new ArrayList<String>();
    private final List<String> Pressure = new ArrayList<String>();
    /**
     * Not bounded by onSensorChanged; getSensorData replaces its whole content with the view's
     * current events.
     */
    private final List<String> PointEvents = new ArrayList<String>();

    /**
     * Wall-clock milliseconds taken when setListener runs; every entry timestamp and the
     * five-second window in getStartDiff are offsets from it.
     */
    private long sensorStartTime = 0;


    //传感器最小采集间隔 单位：ms
    private int sampleInterval = 80;
    /**
     * Format patterns built in configure from baseRate; valueSampleRate formats one float,
     * baseSampleRate repeats it three times for x, y and z.
     */
    private String valueSampleRate;
    private String baseSampleRate;
    private SensorManager sensorManager;
    /**
     * Absolute wall-clock time of the last accepted sample per sensor, used for throttling and by
     * getStartDiff. They start at 0, so the first event of each sensor always passes the interval
     * check.
     */
    private long lastAccelTimeStamp,lastGravityTimeStamp,lastGyroTime,lastLightTime,lastLinearStamp,lastMagneticStamp,lastOrientationStamp;
    private long lastRotationStamp,lastStepStamp,lastPressureStamp;

    /**
     * Keeps the view and its application context; nothing is registered until configure is called.
     */
    public SensorCollector(SensorWebView mWebView){
        webView = mWebView;
        appContext = webView.getContext().getApplicationContext();
    }

    /**
     * Builds the aligned sensor text and passes it through PayloadCodec.compressEncode; any
     * exception from building or encoding is printed and turns into an empty string.
     */
    private String Getlogs(){
        String list = getSensorLog();
        String datas = "";
        try {
            // 将数据转换为 String
            datas = PayloadCodec.compressEncode(list);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
        return datas;
    }

    /**
     * Resets sensorStartTime, so entries added after this call are measured from the new start. It
     * then registers this listener for each default sensor of the listed types at UI rate.
     */
    private void setListener(){
        //注册传感器
        sensorStartTime = System.currentTimeMillis();
        //TODO:是否需要逐个注册？
        Sensor mAccelerometerSensor = sensorManager.getDefaultSensor(accelerometer);
        sensorManager.registerListener(this,mAccelerometerSensor,SensorManager.SENSOR_DELAY_UI);
        Sensor mGravitySensor = sensorManager.getDefaultSensor(gravity);
        sensorManager.registerListener(this,mGravitySensor,SensorManager.SENSOR_DELAY_UI);
        Sensor mGyroSensor = sensorManager.getDefaultSensor(gyroscope);
        sensorManager.registerListener(this,mGyroSensor,SensorManager.SENSOR_DELAY_UI);
        Sensor mLightSensor = sensorManager.getDefaultSensor(light);
        sensorManager.registerListener(this,mLightSensor,SensorManager.SENSOR_DELAY_UI);
        Sensor mLinearSensor =  sensorManager.getDefaultSensor(linear_acceleration );
        sensorManager.registerListener(this,mLinearSensor,SensorManager.SENSOR_DELAY_UI);
        Sensor mMagneticSensor =  sensorManager.getDefaultSensor(magnetic_field);
        sensorManager.registerListener(this,mMagneticSensor,SensorManager.SENSOR_DELAY_UI);
        Sensor mOrientationSensor = sensorManager.getDefaultSensor(orientation);
        sensorManager.registerListener(this,mOrientationSensor,SensorManager.SENSOR_DELAY_UI);
        Sensor mRotationSensor = sensorManager.getDefaultSensor(rotation_vector);
        sensorManager.registerListener(this,mRotationSensor,SensorManager.SENSOR_DELAY_UI);

        //只有4.4以上有步数传感器
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
            Sensor mStepSensor = sensorManager.getDefaultSensor(step_counter);
            // Registered at the fastest rate, but onSensorChanged still drops step events closer
            // together than sampleInterval.
            sensorManager.registerListener(this,mStepSensor,SensorManager.SENSOR_DELAY_FASTEST);
        }

        Sensor mPressureSensor =  sensorManager.getDefaultSensor(pressure);
        sensorManager.registerListener(this,mPressureSensor,SensorManager.SENSOR_DELAY_UI);

    }

    //获得传感器相关信息，多个传感器数据累加
    private String getSensorLog(){
        // getStartDiff returns a start index and a row bound joined by a separator; they are split
        // here.
        String[] startDiff = getStartDiff().split(decodeBase64Xor(""));
        String preStartTime = startDiff[0];
        // maxNum ends up holding the start index and minNum the row bound. If the first part fails
        // to parse, the second is never parsed, both stay 0 and no rows are built.
        int maxNum = 0,minNum = 0;
        try {
            maxNum = Integer.parseInt(preStartTime);
            minNum = Integer.parseInt(startDiff[1]);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        StringBuilder ml = new StringBuilder();
        String blank = decodeBase64Xor("");
        // Each row takes entry i of every list in a fixed order, with filler text for lists
        // shorter than i. Example: start 3 and bound 10 give rows 3 to 8.
        for (int i = maxNum ; i < minNum - 1 ; i++){
            ml.append(i < Accelerometer.size() ? Accelerometer.get(i) : blank);
            ml.append(i < Gravity.size() ? Gravity.get(i) : blank);
            ml.append(i < Gyroscope.size() ? Gyroscope.get(i) : blank);
            ml.append(i < Light.size() ? Light.get(i) : blank);
            ml.append(i < Linear_acceleration.size()? Linear_acceleration.get(i) : decodeHexXor("", 62));
            ml.append(i < Magnetic_field.size() ? Magnetic_field.get(i) : decodeHexXor("", 112));
            ml.append(i < Orientation.size()?Orientation.get(i) : decodeHexXor("", 50));
            ml.append(i < Rotation_vector.size() ? Rotation_vector.get(i)  : decodeHexXor("", 8));
            ml.append(i < Step_counter.size() ? Step_counter.get(i)  : blank);
            ml.append(i < Pressure.size() ? Pressure.get(i)  : blank);
            // Point events get an extra suffix after each entry so they stay delimited in the row.
            ml.append(i < PointEvents.size() ? PointEvents.get(i) + decodeHexXor("", 25) : blank);
        }
        //去掉最后一个字符
        String gatheredDatas = ml.toString();
        // Returning here keeps the substring below from running on an empty string.
        if(TextUtils.isEmpty(gatheredDatas)){
            return "";
        }
        int dst = gatheredDatas.length();
        // Drops the final character of the last appended piece.
        gatheredDatas = gatheredDatas.substring(0,dst - 1);
        // Keeps only the tail that fits within the length taken from
        // CaptchaConfig2.getSensorTimeoutMs.
        return subStringPrefix(gatheredDatas, CaptchaConfig2.getSensorTimeoutMs());
    }

    //保留大于开始滑动前5s的最近数据的下标
    private int binarySearch(List list,long startedTime){

        // Searches a list sorted by leading timestamp for an index near startedTime. An exact
        // match returns at once; otherwise the search narrows and then looks at the entry before
        // the last probe. Example with offsets 100, 200, 300, 400, 500 and target 320: probes 2
        // (300), then 4 (500). The loop ends at 4, entry 3 (400) is still above 320, so 3 is
        // returned.
        int min = 0,max = list.size(),currentPoint = 0;
        long arrayTime = 0;
        while(min < max){
            currentPoint = (min+max)/2;
            // Reads the millisecond offset before the first separator of the entry.
            arrayTime = Long.parseLong(list.get(currentPoint).toString().split(decodeBase64Xor(""))[0]);
            if(arrayTime == startedTime){
                return currentPoint;
            }else if(arrayTime < startedTime){
                min = currentPoint + 1;
            }else{
                max = currentPoint - 1;
            }
        }
        //前一条数据的时间仍大于目标时间时，取前一条
        int minus = currentPoint - 1;
        if(minus < 0){
            minus = 0;
        }
        if( Long.parseLong(list.get(minus).toString().split(decodeHexXor("", 8))[0]) > startedTime){
            currentPoint = minus;
        }
        return currentPoint;
    }

    /**
     * Base64-decodes the input, XORs each byte with the key byte at index modulo key length, and
     * builds a string in the named charset. Any exception, including a bad charset or bad Base64,
     * returns null.
     */
    public static String decodeBase64Xor(String base64String) {
        try {
            byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
            int bLen = bytes.length;
            byte[] key = "".getBytes();
            int kLen = key.length;
            for (int i = 0; i < bLen; i++) {
                bytes[i] = (byte) (bytes[i] ^ key[i % kLen]);
            }
            return new String(bytes, "");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the input as hex pairs, mapping each character to its index in a digit alphabet. The
     * first byte is XORed with 46, and each later byte is XORed with the byte before it and with
     * keyCode XOR 10. Example: keyCode 62 gives key 52. For bytes b0, b1, b2 the output is b0^46,
     * (b0^46)^b1^52 and b1^b2^52. Exceptions are printed and give null.
     */
    public static String decodeHexXor(String hexString, int keyCode) {
        try {
            byte key = (byte) (keyCode ^ 10);
            int length = hexString.length() / 2;
            char[] hexChars = hexString.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) ("".indexOf(hexChars[2 * i]) << 4 | "".indexOf(hexChars[2 * i + 1]));
            }
            int i = 0;
            // Java evaluates the left index before i++, so this rewrites bytes[0] and leaves i at
            // 1.
            bytes[i] = (byte) (bytes[i++] ^ 46);
            // temp starts as the already XORed first byte; only later steps chain on original
            // bytes.
            byte temp = bytes[0];
            while (i < length) {
                // Saves the byte before it is overwritten, so the next step XORs with the original
                // and not with the decoded value.
                byte preCunit = bytes[i];
                bytes[i] = (byte) (temp ^ bytes[i] ^ key);
                temp = preCunit;
                i++;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //找出多个传感器中存储数据最全的，计算其个数，以此为基准，计算多个传感器有效数据的下标
    private String getStartDiff(){
        // Picks the longest sensor list, keeping the earlier-checked list when sizes tie, together
        // with that sensor's last sample time. It then finds where the last five seconds of that
        // list begin and returns that start index with the list size.
        int maxSize = Accelerometer.size(),minSize = 0;
        long lastTS = lastAccelTimeStamp;
        List diffList = Accelerometer;

        if(maxSize < Gravity.size()){
            maxSize = Gravity.size();
            diffList = Gravity;
            lastTS = lastGravityTimeStamp;
        }

        if(maxSize < Gyroscope.size()){
            maxSize = Gyroscope.size();
            diffList = Gyroscope;
            lastTS = lastGyroTime;
        }

        if(maxSize < Magnetic_field.size()){
            maxSize = Magnetic_field.size();
            diffList = Magnetic_field;
            lastTS = lastMagneticStamp;
        }

        if(maxSize < Light.size()){
            maxSize = Light.size();
            diffList = Light;
            lastTS = lastLightTime;
        }

        if(maxSize < Linear_acceleration.size()){
            maxSize = Linear_acceleration.size();
            diffList = Linear_acceleration;
            lastTS = lastLinearStamp;
        }

        if(maxSize < Rotation_vector.size()){
            maxSize = Rotation_vector.size();
            diffList = Rotation_vector;
            lastTS = lastRotationStamp;
        }

        if(maxSize < Step_counter.size()){
            maxSize = Step_counter.size();
            diffList = Step_counter;
            lastTS = lastStepStamp;
        }
        if(maxSize < Pressure.size()){
            maxSize = Pressure.size();
            diffList = Pressure;
            lastTS = lastPressureStamp;
        }

        // Offset of the window start. Example: start at 1,000,000 ms and newest sample at
        // 1,008,000 ms give 8000 - 5000 = 3000, so rows begin near the first entry after offset
        // 3000.
        long tapStartTime = lastTS - sensorStartTime - 5000;
        if(tapStartTime < 0){ //需要小心滑动时长不足5s的情况
            // With less than five seconds of data the window would begin before collection
            // started, so no search is done.
            return decodeBase64Xor("") + maxSize;
        }else{
            // Searches the chosen list only; the other lists use the same index, which keeps each
            // row aligned by position and not by time.
            minSize = binarySearch(diffList,tapStartTime);
        }

        return minSize + decodeBase64Xor("") + maxSize;
    }

    //按分隔符截取末尾不超过指定长度的数据
    private String subStringPrefix(String list,int filter){
        // First cuts the text after the last occurrence of the end delimiter. It then moves
        // forward one separator at a time until what is left is no longer than filter. Example:
        // length 100, filter 40, separators at 30 and 65: after 30 the remaining length is 70,
        // after 65 it is 35, so the 34 characters after index 65 are returned.
        String ss = list.substring(0,list.lastIndexOf(decodeHexXor("", 63)) + 1);
        int total = ss.length();
        int position = -1;

        while (total > filter){
            position = ss.indexOf(decodeBase64Xor(""), position + 1);
            if (position != -1){
                // The remaining length counts the separator itself, so the returned text is one
                // character shorter than total.
                total = ss.length() - position;
            }
        }

        return ss.substring(position + 1);
    }

    /**
     * Unregisters and drops the manager. clearLogs then skips unregistering, and a later configure
     * fetches the manager again.
     */
    public void stopListening(){
        if(sensorManager != null){
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    /**
     * Snapshots the view's current events first so they line up with the sensor rows built by
     * Getlogs.
     */
    public String getSensorData(){
        PointEvents.clear();
        PointEvents.addAll(webView.getEvents());
        return Getlogs();
    }

    /**
     * Must be called before any data is collected. It sets the formats used by onSensorChanged and
     * is the only place that obtains the manager and starts listening.
     */
    public void configure(int inter,int baseRate){
        // Only values from 1 to 79 replace the interval, so sampling can be made faster than the
        // 80 ms default but not slower.
        if(inter > 0 && inter < 80){
            sampleInterval = inter;
        }
        // A rate from 1 to 9 is placed inside the float format pattern. baseSampleRate joins three
        // copies with separators for three-axis readings.
        if(baseRate > 0 && baseRate < 10){
            valueSampleRate = decodeHexXor("", 2) + baseRate + decodeBase64Xor("");
            baseSampleRate = valueSampleRate + decodeHexXor("", 68) + valueSampleRate + decodeHexXor("", 17) + valueSampleRate + decodeHexXor("", 100);
        }else{
            // Outside that range only valueSampleRate is set, and baseSampleRate keeps its earlier
            // value.
            valueSampleRate = decodeBase64Xor("");
        }
        sensorManager = (SensorManager) appContext.getSystemService(decodeBase64Xor(""));
        // Without a sensor service nothing is registered, and the lists stay empty.
        if(sensorManager == null){
            return;
        }
        setListener();
    }

    /**
     * Clears the data, stops listening and drops the view and context. After this, getSensorData
     * has no view to read events from.
     */
    public void release(){
        clearLogs();
        stopListening();
        webView = null;
        appContext = null;
    }

    /**
     * Stops events and empties every list but keeps sensorManager and the last-sample times. The
     * interval check therefore still applies to the next events after a re-registration.
     */
    public void clearLogs() {
        //停止传感器监听
        if(sensorManager != null){
            sensorManager.unregisterListener(this);
        }
        Accelerometer.clear();
        Gravity.clear();
        Gyroscope.clear();
        Light.clear();
        Linear_acceleration.clear();
        Magnetic_field.clear();
        Orientation.clear();
        Rotation_vector.clear();
        Step_counter.clear();
        Pressure.clear();
        if(PointEvents != null){
            PointEvents.clear();
        }
    }

    /**
     * Runs on the sensor callback thread. Each sensor type is throttled on its own by wall-clock
     * time, then stored as its offset from sensorStartTime plus formatted values. Any exception,
     * such as a missing value or a failed format, is printed and that event is dropped.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        long currentTime = System.currentTimeMillis();
        try {
            switch (sensorEvent.sensor.getType()){
                case accelerometer:
                    // An event arriving sooner than sampleInterval after the last accepted one of
                    // the same type is ignored. With 80 ms, events at 0, 50 and 90 ms keep 0 and
                    // 90.
                    if(currentTime - lastAccelTimeStamp < sampleInterval){
                        return ;
                    }
                    float x = Float.valueOf(sensorEvent.values[0]);
                    float y = Float.valueOf(sensorEvent.values[1]);
                    float z = Float.valueOf(sensorEvent.values[2]);
                    String mm = currentTime - sensorStartTime + decodeHexXor("", 71) + String.format(baseSampleRate,x,y,z);
                    // Removing the oldest entry while the size is above 62 caps each list at 63
                    // entries after the add.
                    if(Accelerometer.size() > 62){
                        Accelerometer.remove(0);
                    }
                    Accelerometer.add(mm);
                    lastAccelTimeStamp = currentTime;
                    break;

                case gravity:
                    if(currentTime - lastGravityTimeStamp < sampleInterval){
                        return ;
                    }
                    float gx = Float.valueOf(sensorEvent.values[0]);
                    float gy = Float.valueOf(sensorEvent.values[1]);
                    float gz = Float.valueOf(sensorEvent.values[2]);
                    String gravityMessage = currentTime - sensorStartTime + decodeBase64Xor("") + String.format(baseSampleRate,gx,gy,gz);
                    if(Gravity.size() > 62){
                        Gravity.remove(0);
                    }
                    Gravity.add(gravityMessage);
                    lastGravityTimeStamp = currentTime;
                    break;

                case gyroscope:
                    if(currentTime - lastGyroTime < sampleInterval){
                        return ;
                    }
                    float gyx = Float.valueOf(sensorEvent.values[0]);
                    float gyy = Float.valueOf(sensorEvent.values[1]);
                    float gyz = Float.valueOf(sensorEvent.values[2]);
                    String gyM = currentTime - sensorStartTime + decodeHexXor("", 96) + String.format(baseSampleRate,gyx,gyy,gyz);
                    if(Gyroscope.size() > 62){
                        Gyroscope.remove(0);
                    }
                    Gyroscope.add(gyM);
                    lastGyroTime = currentTime;
                    break;

                case light:
                    if(currentTime - lastLightTime < sampleInterval){
                        return ;
                    }
                    //处理为整数
                    int lightNum = (int)sensorEvent.values[0];
                    String lightMessage = currentTime - sensorStartTime + decodeBase64Xor("") + lightNum + decodeHexXor("", 96);
                    if(Light.size() > 62){
                        Light.remove(0);
                    }
                    Light.add(lightMessage);
                    lastLightTime = currentTime;
                    break;

                case linear_acceleration:
                    if(currentTime - lastLinearStamp < sampleInterval){
                        return ;
                    }
                    float linX = Float.valueOf(sensorEvent.values[0]);
                    float linY = Float.valueOf(sensorEvent.values[1]);
                    float linZ = Float.valueOf(sensorEvent.values[2]);
                    //三个方向上加速度的平方和
                    float lin = linX * linX +linY * linY + linZ * linZ;
                    // Only the squared magnitude is stored, not the three components.
                    String linMessage = currentTime - sensorStartTime + decodeBase64Xor("")+String.format(valueSampleRate,lin)+decodeBase64Xor("");
                    if(Linear_acceleration.size() > 62){
                        Linear_acceleration.remove(0);
                    }
                    Linear_acceleration.add(linMessage);
                    lastLinearStamp = currentTime;
                    break;

                case magnetic_field:
                    if(currentTime - lastMagneticStamp < sampleInterval){
                        return ;
                    }
                    float magX = Float.valueOf(sensorEvent.values[0]);
                    float magY = Float.valueOf(sensorEvent.values[1]);
                    float magZ = Float.valueOf(sensorEvent.values[2]);
                    String magMessage = currentTime - sensorStartTime + decodeHexXor("", 82) + String.format(baseSampleRate,magX,magY,magZ);
                    if(Magnetic_field.size() > 62){
                        Magnetic_field.remove(0);
                    }
                    Magnetic_field.add(magMessage);
                    lastMagneticStamp = currentTime;
                    break;
                case step_counter:
                    if(currentTime - lastStepStamp < sampleInterval){
                        return ;
                    }
                    //处理为整数
                    int stepNum = (int)sensorEvent.values[0];
                    String stepMessage = currentTime - sensorStartTime + decodeHexXor("", 81) + stepNum + decodeBase64Xor("");
                    if(Step_counter.size() > 62){
                        Step_counter.remove(0);
                    }
                    Step_counter.add(stepMessage);
                    lastStepStamp = currentTime;
                    break;

                case orientation:
                    if(currentTime - lastOrientationStamp < sampleInterval){
                        return ;
                    }
                    float orientX = Float.valueOf(sensorEvent.values[0]);
                    float orientY = Float.valueOf(sensorEvent.values[1]);
                    float orientZ = Float.valueOf(sensorEvent.values[2]);
                    String orientMessage = currentTime - sensorStartTime + decodeBase64Xor("") + String.format(baseSampleRate,orientX,orientY,orientZ);
                    if(Orientation.size() > 62){
                        Orientation.remove(0);
                    }
                    Orientation.add(orientMessage);
                    lastOrientationStamp = currentTime;

                    break;
                case pressure:
                    if(currentTime - lastPressureStamp < sampleInterval){
                        return ;
                    }
                    float pressureNum = Float.valueOf(sensorEvent.values[0]);
                    String pressureMessage = currentTime - sensorStartTime + decodeBase64Xor("") + String.format(valueSampleRate,pressureNum) + decodeHexXor("", 6);
                    if(Pressure.size() > 62){
                        Pressure.remove(0);
                    }
                    Pressure.add(pressureMessage);
                    lastPressureStamp = currentTime;
                    break;

                case rotation_vector:
                    if(currentTime - lastRotationStamp < sampleInterval){
                        return ;
                    }
                    float rotaX = Float.valueOf(sensorEvent.values[0]);
                    float rotaY = Float.valueOf(sensorEvent.values[1]);
                    float rotaZ = Float.valueOf(sensorEvent.values[2]);
                    float rotaPits;
                    // The fourth component is optional in rotation vector events; it counts as 0
                    // when the array is shorter.
                    if(sensorEvent.values.length > 3){
                        rotaPits = Float.valueOf(sensorEvent.values[3]);
                    }else{
                        rotaPits = 0;
                    }
                    // Adds the squares of the last three components; x is stored on its own beside
                    // this sum.
                    float rotaMod = rotaY * rotaY + rotaZ * rotaZ + rotaPits * rotaPits;
                    // Two formatted values are stored for each rotation event: x, then the sum of
                    // squares.
                    String rotationMessage = currentTime - sensorStartTime + decodeBase64Xor("")+String.format(valueSampleRate, rotaX) + decodeBase64Xor("") +String.format(valueSampleRate,rotaMod)+decodeHexXor("", 37);
                    if(Rotation_vector.size() > 62){
                        Rotation_vector.remove(0);
                    }
                    Rotation_vector.add(rotationMessage);
                    lastRotationStamp = currentTime;
                    break;

                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Accuracy changes are not recorded.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }


}
