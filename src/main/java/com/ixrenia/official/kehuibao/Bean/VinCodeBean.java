/*
 * Holds one vehicle record as plain fields: brand, model, vin, engine, brakes, tyres, body, size
 * and price values, plus nested gearbox and engine-oil objects and a list of related car entries.
 * No method computes, checks or converts anything. Each setter stores its argument as given, and
 * each getter returns the stored value or reference. The three static nested classes are filled
 * the same way and are reached through gearboxinfo, machineoil and carlist. The outer class and
 * all three nested classes implement Serializable, so a filled instance can pass through Java
 * serialization as one object graph.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * This only silences compiler warnings for the class and the members nested in it. It has no
 * effect at run time.
 */
@SuppressWarnings("all")
public class VinCodeBean implements Serializable{

    /**
     * carid is a primitive int, so an instance whose setCarid never ran reports 0 rather than
     * null. A caller cannot tell an unset id from a real id of 0.
     */
    private int carid;
    private String name;
    private String typename;
    private String logo;
    /**
     * marketprice and price are both held as text and are never parsed or compared. Any arithmetic
     * or sorting on them needs the caller to convert first and to deal with content that is not a
     * number.
     */
    private String marketprice;
    private String brand;
    private String model;
    /**
     * vin is stored exactly as passed in. setVin checks neither its length nor its characters, and
     * nothing here derives other fields from it.
     */
    private String vin;
    private String gearbox;
    /**
     * displacement and displacementml are two separate strings. Setting one leaves the other
     * untouched, so they can disagree.
     */
    private String displacement;
    private String enginemodel;
    private String manufacturer;
    private String environmentalstandards;
    private String engine;
    private String bodytype;
    private String bodystructure;
    private String drivemode;
    private String doornum;
    private String parkingbraketype;
    private String frontbraketype;
    private String rearbraketype;
    private String fronttiresize;
    private String reartiresize;
    private String version;
    private String groupid;
    private String groupname;
    /**
     * gearboxinfo and machineoil stay null until their setters run. A caller must check for null
     * before reading nested values such as getMachineoil().getGrade().
     */
    private Gearboxinfo gearboxinfo;
    private String price;
    private String yeartype;
    private String fuelgrade;
    private Machineoil machineoil;
    /**
     * iscorrect and isimport are ints, not booleans, and default to 0 when never set. This class
     * attaches no meaning to any particular value.
     */
    private int iscorrect;
    private String fueltype;
    private String maxhorsepower;
    private String maxpower;
    private String fuelmethod;
    private String comfuelconsumption;
    private String gearnum;
    private String cylindernum;
    private String geartype;
    private String sizetype;
    private int isimport;
    private String displacementml;
    /**
     * height, len and width are text, with no unit and no conversion. Keep them in whatever form
     * the data source gave.
     */
    private String height;
    private String len;
    private String width;
    /**
     * The list is stored by reference and is null until setCarlist runs. Code that loops over
     * getCarlist() needs a null check.
     */
    private List<Carlist> carlist;

    /**
     * These accessors sit above the field they use. Java lets methods refer to fields declared
     * later in the class, so their position changes nothing.
     */
    public void setVinInfoUrl(String vinInfoUrl) {
        this.vinInfoUrl = vinInfoUrl;
    }

    public String getVinInfoUrl() {
        return vinInfoUrl;
    }

    /**
     * vinInfoUrl is a plain string with no format check. It is null until setVinInfoUrl runs.
     */
    private String vinInfoUrl;


    /**
     * weight, wheelbase and seatnum are text values like the other size fields. No method parses
     * or validates them.
     */
    private String weight;
    private String wheelbase;
    private String seatnum;
    /**
     * listdate is kept as raw text. No date parsing or format check happens here.
     */
    private String listdate;


    /**
     * The accessor pairs from here on follow no particular order. Each one copies a single field
     * in or out without trimming, validation or conversion.
     */
    public void setModel(String model){
        this.model = model;
    }
    public String getModel(){
        return model;
    }

    public void setGearboxinfo(Gearboxinfo gearboxinfo){
        this.gearboxinfo = gearboxinfo;
    }
    public Gearboxinfo getGearboxinfo(){
        return gearboxinfo;
    }

    public void setFueltype(String fueltype){
        this.fueltype = fueltype;
    }
    public String getFueltype(){
        return fueltype;
    }

    public void setFrontbraketype(String frontbraketype){
        this.frontbraketype = frontbraketype;
    }
    public String getFrontbraketype(){
        return frontbraketype;
    }

    public void setComfuelconsumption(String comfuelconsumption){
        this.comfuelconsumption = comfuelconsumption;
    }
    public String getComfuelconsumption(){
        return comfuelconsumption;
    }

    public void setEnginemodel(String enginemodel){
        this.enginemodel = enginemodel;
    }
    public String getEnginemodel(){
        return enginemodel;
    }

    public void setGearnum(String gearnum){
        this.gearnum = gearnum;
    }
    public String getGearnum(){
        return gearnum;
    }

    public void setMachineoil(Machineoil machineoil){
        this.machineoil = machineoil;
    }
    public Machineoil getMachineoil(){
        return machineoil;
    }

    public void setLen(String len){
        this.len = len;
    }
    public String getLen(){
        return len;
    }

    public void setMaxhorsepower(String maxhorsepower){
        this.maxhorsepower = maxhorsepower;
    }
    public String getMaxhorsepower(){
        return maxhorsepower;
    }

    public void setPrice(String price){
        this.price = price;
    }
    public String getPrice(){
        return price;
    }

    public void setParkingbraketype(String parkingbraketype){
        this.parkingbraketype = parkingbraketype;
    }
    public String getParkingbraketype(){
        return parkingbraketype;
    }

    public void setLogo(String logo){
        this.logo = logo;
    }
    public String getLogo(){
        return logo;
    }

    public void setVin(String vin){
        this.vin = vin;
    }
    public String getVin(){
        return vin;
    }

    public void setDisplacement(String displacement){
        this.displacement = displacement;
    }
    public String getDisplacement(){
        return displacement;
    }

    public void setBrand(String brand){
        this.brand = brand;
    }
    public String getBrand(){
        return brand;
    }

    public void setEnvironmentalstandards(String environmentalstandards){
        this.environmentalstandards = environmentalstandards;
    }
    public String getEnvironmentalstandards(){
        return environmentalstandards;
    }

    public void setRearbraketype(String rearbraketype){
        this.rearbraketype = rearbraketype;
    }
    public String getRearbraketype(){
        return rearbraketype;
    }

    public void setHeight(String height){
        this.height = height;
    }
    public String getHeight(){
        return height;
    }

    public void setDrivemode(String drivemode){
        this.drivemode = drivemode;
    }
    public String getDrivemode(){
        return drivemode;
    }

    public void setDisplacementml(String displacementml){
        this.displacementml = displacementml;
    }
    public String getDisplacementml(){
        return displacementml;
    }

    /**
     * Any int is accepted, including negatives. No range is enforced.
     */
    public void setIscorrect(int iscorrect){
        this.iscorrect = iscorrect;
    }
    public int getIscorrect(){
        return iscorrect;
    }

    public void setGroupid(String groupid){
        this.groupid = groupid;
    }
    public String getGroupid(){
        return groupid;
    }

    public void setWeight(String weight){
        this.weight = weight;
    }
    public String getWeight(){
        return weight;
    }

    public void setVersion(String version){
        this.version = version;
    }
    public String getVersion(){
        return version;
    }

    public void setGroupname(String groupname){
        this.groupname = groupname;
    }
    public String getGroupname(){
        return groupname;
    }

    public void setYeartype(String yeartype){
        this.yeartype = yeartype;
    }
    public String getYeartype(){
        return yeartype;
    }

    public void setSizetype(String sizetype){
        this.sizetype = sizetype;
    }
    public String getSizetype(){
        return sizetype;
    }

    public void setSeatnum(String seatnum){
        this.seatnum = seatnum;
    }
    public String getSeatnum(){
        return seatnum;
    }

    public void setDoornum(String doornum){
        this.doornum = doornum;
    }
    public String getDoornum(){
        return doornum;
    }

    public void setWheelbase(String wheelbase){
        this.wheelbase = wheelbase;
    }
    public String getWheelbase(){
        return wheelbase;
    }

    public void setName(String name){
        this.name = name;
    }
    public String getName(){
        return name;
    }

    public void setGeartype(String geartype){
        this.geartype = geartype;
    }
    public String getGeartype(){
        return geartype;
    }

    public void setCylindernum(String cylindernum){
        this.cylindernum = cylindernum;
    }
    public String getCylindernum(){
        return cylindernum;
    }

    public void setBodystructure(String bodystructure){
        this.bodystructure = bodystructure;
    }
    public String getBodystructure(){
        return bodystructure;
    }

    public void setFuelgrade(String fuelgrade){
        this.fuelgrade = fuelgrade;
    }
    public String getFuelgrade(){
        return fuelgrade;
    }

    /**
     * Stores the id unchecked. It is unrelated to the carid of any Carlist entry.
     */
    public void setCarid(int carid){
        this.carid = carid;
    }
    public int getCarid(){
        return carid;
    }

    public void setManufacturer(String manufacturer){
        this.manufacturer = manufacturer;
    }
    public String getManufacturer(){
        return manufacturer;
    }

    public void setFuelmethod(String fuelmethod){
        this.fuelmethod = fuelmethod;
    }
    public String getFuelmethod(){
        return fuelmethod;
    }

    public void setEngine(String engine){
        this.engine = engine;
    }
    public String getEngine(){
        return engine;
    }

    public void setBodytype(String bodytype){
        this.bodytype = bodytype;
    }
    public String getBodytype(){
        return bodytype;
    }

    public void setGearbox(String gearbox){
        this.gearbox = gearbox;
    }
    public String getGearbox(){
        return gearbox;
    }

    public void setFronttiresize(String fronttiresize){
        this.fronttiresize = fronttiresize;
    }
    public String getFronttiresize(){
        return fronttiresize;
    }

    public void setMaxpower(String maxpower){
        this.maxpower = maxpower;
    }
    public String getMaxpower(){
        return maxpower;
    }

    /**
     * Any int is stored as given, with no check.
     */
    public void setIsimport(int isimport){
        this.isimport = isimport;
    }
    public int getIsimport(){
        return isimport;
    }

    public void setReartiresize(String reartiresize){
        this.reartiresize = reartiresize;
    }
    public String getReartiresize(){
        return reartiresize;
    }

    public void setListdate(String listdate){
        this.listdate = listdate;
    }
    public String getListdate(){
        return listdate;
    }

    public void setWidth(String width){
        this.width = width;
    }
    public String getWidth(){
        return width;
    }

    /**
     * The list itself is kept, not a copy. Later changes the caller makes to that list show up
     * through getCarlist.
     */
    public void setCarlist(List<Carlist> carlist){
        this.carlist = carlist;
    }
    /**
     * Returns the live list. Adding or removing entries through it changes this bean's data.
     */
    public List<Carlist> getCarlist(){
        return carlist;
    }

    public void setTypename(String typename){
        this.typename = typename;
    }
    public String getTypename(){
        return typename;
    }

    public void setMarketprice(String marketprice){
        this.marketprice = marketprice;
    }
    public String getMarketprice(){
        return marketprice;
    }

    /**
     * Being static, it holds no reference to a VinCodeBean and can be created on its own. It must
     * stay Serializable because serializing the outer bean reaches it through gearboxinfo.
     */
    public static class Gearboxinfo implements Serializable{

        private String gearboxbrand;
        private String gearboxmodel;
        private String mechanicaloil;
        private String gravityoil;
        private String joint;
        /**
         * The three picture lists are stored by reference and stay null until set. Their element
         * strings are never inspected.
         */
        private List<String> checkfillpiclist;
        private List<String> jointpiclist;
        private List<String> positionpiclist;

        /**
         * Keeps the caller's list object, so later edits to that list are visible here.
         */
        public void setPositionpiclist(List<String> positionpiclist) {
            this.positionpiclist = positionpiclist;
        }

        public void setJointpiclist(List<String> jointpiclist) {
            this.jointpiclist = jointpiclist;
        }

        /**
         * Returns the stored reference, or null if the setter never ran.
         */
        public List<String> getPositionpiclist() {
            return positionpiclist;
        }

        public List<String> getJointpiclist() {
            return jointpiclist;
        }

        public void setGearboxbrand(String gearboxbrand){
            this.gearboxbrand = gearboxbrand;
        }
        public String getGearboxbrand(){
            return gearboxbrand;
        }

        public void setJoint(String joint){
            this.joint = joint;
        }
        public String getJoint(){
            return joint;
        }

        public void setGravityoil(String gravityoil){
            this.gravityoil = gravityoil;
        }
        public String getGravityoil(){
            return gravityoil;
        }

        public void setGearboxmodel(String gearboxmodel){
            this.gearboxmodel = gearboxmodel;
        }
        public String getGearboxmodel(){
            return gearboxmodel;
        }

        public void setCheckfillpiclist(List<String> checkfillpiclist){
            this.checkfillpiclist = checkfillpiclist;
        }
        public List<String> getCheckfillpiclist(){
            return checkfillpiclist;
        }

        public void setMechanicaloil(String mechanicaloil){
            this.mechanicaloil = mechanicaloil;
        }
        public String getMechanicaloil(){
            return mechanicaloil;
        }


    }

    /**
     * A static nested holder for four oil-related strings. It is Serializable so the outer bean
     * can serialize it through machineoil.
     */
    public static class Machineoil  implements Serializable{

        private String volume;
        private String viscosity;
        private String level;
        private String grade;

        public void setVolume(String volume){
            this.volume = volume;
        }
        public String getVolume(){
            return volume;
        }

        public void setViscosity(String viscosity){
            this.viscosity = viscosity;
        }
        public String getViscosity(){
            return viscosity;
        }

        public void setLevel(String level){
            this.level = level;
        }
        public String getLevel(){
            return level;
        }

        public void setGrade(String grade){
            this.grade = grade;
        }
        public String getGrade(){
            return grade;
        }

    }

    /**
     * Each entry has carid, name, model and typename just like the outer class. They are separate
     * objects, and the outer fields are never filled from any entry.
     */
    public static class Carlist  implements Serializable{

        private String name;
        /**
         * typeid and carid are ints that read 0 until set. The class offers no lookup by either
         * value.
         */
        private int typeid;
        private String model;
        private String typename;
        private int carid;

        public void setName(String name){
            this.name = name;
        }
        public String getName(){
            return name;
        }

        public void setTypeid(int typeid){
            this.typeid = typeid;
        }
        public int getTypeid(){
            return typeid;
        }

        public void setModel(String model){
            this.model = model;
        }
        public String getModel(){
            return model;
        }

        public void setTypename(String typename){
            this.typename = typename;
        }
        public String getTypename(){
            return typename;
        }

        public void setCarid(int carid){
            this.carid = carid;
        }
        public int getCarid(){
            return carid;
        }

    }
}
