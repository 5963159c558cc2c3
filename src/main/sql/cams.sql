-- CAMS database schema (Microsoft SQL Server, T-SQL).
--
-- Every table and column the app's SQL names. Conventions the app relies on:
--  * the login's language is us_english (DATEFORMAT mdy): the app writes dates as 'M/D/YYYY[ h:m:s]' text;
--  * date columns are datetime (jTDS reads date/time/datetime2 as text);
--  * flags the app turns into text with REPLACE(...,'1','...') are tinyint, other flags are bit;
--  * identifiers are case-insensitive (the app writes Teachers/teachers, staff_id/Staff_ID, ...).
-- Statements end with ';'; the stored procedure sits alone in its batch between GO lines.

-- HR master tables (ids are assigned by HR)
CREATE TABLE departments (
  id int NOT NULL PRIMARY KEY,
  name varchar(100) NOT NULL,
  offDays varchar(20) NULL                               -- e.g. 'Sat,Sun'
);

CREATE TABLE designation_types (
  id int NOT NULL PRIMARY KEY,
  title varchar(100) NOT NULL
);

CREATE TABLE campuses (
  campus_id int NOT NULL PRIMARY KEY,
  campus_name varchar(100) NOT NULL
);

CREATE TABLE pay_scale (
  id int NOT NULL PRIMARY KEY,
  name varchar(50) NOT NULL
);

CREATE TABLE staff_status (                              -- 0 Continue, 2 On-Leave: serving (leftInstitute in (0,2))
  id int NOT NULL PRIMARY KEY,
  status varchar(30) NOT NULL
);

CREATE TABLE teachers (                                  -- the employees; id is also the attendance machine id
  id int NOT NULL PRIMARY KEY,
  name varchar(100) NOT NULL,
  Nick_Name varchar(50) NULL,
  Gender bit NOT NULL DEFAULT 0,                         -- 1 = female
  email varchar(100) NULL,
  nid varchar(15) NULL,                                  -- CNIC ddddd-ddddddd-d
  address varchar(255) NULL,
  phone varchar(30) NULL,
  network varchar(20) NULL,
  Mobile varchar(20) NULL,                               -- 03XXXXXXXXX, = users.login
  mobileCode varchar(10) NULL,                           -- registration code issued by HR
  dob datetime NULL,
  department_id int NOT NULL REFERENCES departments(id),
  designation_id int NOT NULL REFERENCES designation_types(id),
  campus_id int NOT NULL REFERENCES campuses(campus_id),
  pay_scale int NOT NULL REFERENCES pay_scale(id),
  leftInstitute int NOT NULL DEFAULT 0 REFERENCES staff_status(id),
  designation_id_at_joining int NULL REFERENCES designation_types(id),
  payscale_at_joining int NULL REFERENCES pay_scale(id),
  file_no varchar(30) NULL,
  qualification varchar(100) NULL,
  q_university varchar(150) NULL,
  q_year varchar(10) NULL,                               -- text: qualification+' '+q_university+' '+q_year
  domicile varchar(50) NULL,                             -- province
  domicile_district varchar(50) NULL,
  date_of_joining datetime NULL,
  joining_pay_scale varchar(20) NULL,
  date_of_regularisation datetime NULL,
  date_appointed_current_scale datetime NULL,
  data_verified_by_employee bit NOT NULL DEFAULT 0,
  is_employment_confirmed tinyint NOT NULL DEFAULT 0,    -- 1 Confirm, 0 Contract
  Picture varbinary(max) NULL
);

CREATE TABLE staff_domicile_types (
  id int NOT NULL PRIMARY KEY,
  district varchar(50) NOT NULL,
  province varchar(50) NOT NULL
);

CREATE TABLE staff_time_scale (                          -- time-scale entries; the newest is shown
  id int IDENTITY(1,1) PRIMARY KEY,
  staff_id int NOT NULL,
  scale_date datetime NOT NULL,
  scale_name varchar(100) NOT NULL
);

-- attendance
CREATE TABLE Att_Machines (
  ID int NOT NULL PRIMARY KEY,
  name varchar(50) NOT NULL
);

CREATE TABLE staff_attendance (                          -- one row per punch
  id int IDENTITY(1,1) PRIMARY KEY,
  staff_id int NOT NULL,
  attendance_date datetime NOT NULL,
  verify_mode int NOT NULL DEFAULT 1,
  machine_id int NULL REFERENCES Att_Machines(ID)
);
CREATE INDEX ix_staff_attendance_staff_date ON staff_attendance(staff_id, attendance_date);

CREATE TABLE holiday_special (
  id int IDENTITY(1,1) PRIMARY KEY,
  start_date datetime NOT NULL,
  end_date datetime NOT NULL,
  occassion varchar(100) NOT NULL
);

CREATE TABLE holiday_national (                          -- dates stored in the year 2000
  id int IDENTITY(1,1) PRIMARY KEY,
  start_date datetime NOT NULL,
  end_date datetime NOT NULL,
  occassion varchar(100) NOT NULL
);

CREATE TABLE special_working_hours (
  id int IDENTITY(1,1) PRIMARY KEY,
  start_date datetime NOT NULL,
  end_date datetime NOT NULL,
  working_hours int NOT NULL
);

CREATE TABLE special_month (                             -- salary period other than the 16th to the 15th
  id int IDENTITY(1,1) PRIMARY KEY,
  salary_month datetime NOT NULL UNIQUE,                 -- 1st of the month
  from_date datetime NOT NULL,
  to_date datetime NOT NULL
);

-- leaves
CREATE TABLE staff_leave_types (
  id int NOT NULL PRIMARY KEY,                           -- 1 Casual, 9 Official Duty, 10 Short Leave
  type varchar(50) NOT NULL,
  exclude_weekends bit NOT NULL DEFAULT 0                -- 1: a request counts working days only
);

CREATE TABLE staff_leaves (                              -- leaves granted
  id int IDENTITY(1,1) PRIMARY KEY,
  staff_id int NOT NULL,
  leave_type int NOT NULL REFERENCES staff_leave_types(id),
  from_date datetime NOT NULL,
  to_date datetime NOT NULL,
  total_days int NOT NULL DEFAULT 0,
  reason nvarchar(500) NULL,
  leave_expired bit NOT NULL DEFAULT 0
);

CREATE TABLE staff_leave_request (                       -- leave applications
  id int IDENTITY(1,1) PRIMARY KEY,
  staff_id int NOT NULL,
  leave_type int NOT NULL REFERENCES staff_leave_types(id),
  from_date datetime NOT NULL,
  to_date datetime NOT NULL,
  total_days int NULL,
  reason nvarchar(500) NULL,
  applied_on datetime NULL,
  hod_approved tinyint NULL,                             -- NULL: no decision yet
  hod_approved_at datetime NULL,
  hr_approved tinyint NULL,
  hr_approved_at datetime NULL,
  created_by int NULL,                                   -- users.id
  created_at datetime NULL,
  created_by_ip varchar(45) NULL
);

-- NoC letters
CREATE TABLE staff_letter_types (
  id int NOT NULL PRIMARY KEY,
  letter_type varchar(60) NOT NULL,
  is_active bit NOT NULL DEFAULT 1
);

CREATE TABLE staff_letter_request (
  id int IDENTITY(1,1) PRIMARY KEY,
  staff_id int NOT NULL,
  applied_on datetime NOT NULL,
  from_date datetime NULL,
  to_date datetime NULL,
  total_days int NULL,
  letter_type int NOT NULL REFERENCES staff_letter_types(id),
  purpose nvarchar(500) NULL,
  detail nvarchar(1000) NULL,
  organization nvarchar(200) NULL,
  visit_place nvarchar(200) NULL,
  leaving_for int NULL,
  created_by int NULL,                                   -- users.id
  created_at datetime NULL,
  created_by_ip varchar(45) NULL,
  hod_approved tinyint NULL,                             -- NULL: no decision yet
  hod_approved_at datetime NULL,
  hr_approved tinyint NULL,                              -- REPLACE(hr_approved,'1','Approved') needs a number
  hr_approved_at datetime NULL
);

CREATE TABLE staff_letter_request_files (                -- written by Upload_letter_request_file
  id int IDENTITY(1,1) PRIMARY KEY,
  letter_request_id int NULL REFERENCES staff_letter_request(id) ON DELETE CASCADE,
  staff_id int NOT NULL,
  file_title varchar(100) NOT NULL,
  file_size varchar(20) NULL,
  content_type varchar(100) NULL,
  uploaded_file varbinary(max) NOT NULL,
  created_by int NULL,
  created_at datetime NOT NULL DEFAULT getdate(),
  created_by_ip varchar(45) NULL
);

-- dependents
CREATE TABLE staff_dependents (
  id int IDENTITY(1,1) PRIMARY KEY,
  Staff_ID int NULL,                                     -- teachers.id
  name nvarchar(50) NOT NULL,
  relationship varchar(20) NOT NULL,                     -- Father, Mother, Wife, Husband, Son, Daughter
  marital tinyint NOT NULL,                              -- 1 Unmarried, 2 Married
  dob datetime NOT NULL,
  nid varchar(15) NOT NULL,
  gender bit NOT NULL,                                   -- 1 = female
  created_by int NULL,
  created_at datetime NULL,
  created_by_ip varchar(45) NULL,
  last_modified_by int NULL,
  last_modified_at datetime NULL,
  last_modified_by_ip varchar(45) NULL
);

-- accounts
CREATE TABLE users (
  id int IDENTITY(1,1) PRIMARY KEY,
  login varchar(20) NOT NULL,                            -- the mobile number
  first_name varchar(100) NULL,
  last_name varchar(50) NULL,
  gender bit NULL,
  email varchar(100) NULL,
  password varchar(255) NOT NULL,                        -- lowercase hex SHA-256 of the UTF-8 password
  xpassword varchar(255) NULL,                           -- the previous one
  user_type int NULL,                                    -- 87 = mobile app
  created datetime NULL,
  access_on varchar(50) NULL,
  in_App_Notifications_Opt_Out bit NOT NULL DEFAULT 0
);

CREATE TABLE users_secondary (                           -- one row per login
  id int IDENTITY(1,1) PRIMARY KEY,
  User_ID int NOT NULL REFERENCES users(id),
  current_login datetime NOT NULL,
  current_ip varchar(45) NOT NULL,
  last_login_isMobile bit NOT NULL                       -- 0 Web, 1 Mobile
);

-- settings, messages
CREATE TABLE params (                                    -- exactly one row
  CAMSVersion real NOT NULL,                             -- app version; 0 = app suspended
  MedicalHelpline varchar(20) NULL,
  SecurityHelpline varchar(20) NULL,
  whatsNewCAMS nvarchar(1000) NULL,                      -- ';'-separated items
  CAMSAlertTime1 datetime NOT NULL,                      -- time of day of the attendance reminder
  CAMSAlertTime2 datetime NULL,
  CAMSServiceInterval int NOT NULL,                      -- seconds between reminder-service polls
  hiDepStartDate datetime NULL,                          -- window in which dependents may be added/edited
  hiDepEndDate datetime NULL,
  NoC_Option bit NOT NULL DEFAULT 0                      -- 1: NoC applications open
);

CREATE TABLE sms_log (
  id int IDENTITY(1,1) PRIMARY KEY,
  recepient_id int NOT NULL,
  recepient_mobile varchar(20) NOT NULL,
  message_text nvarchar(1000) NOT NULL,
  sending_date datetime NOT NULL
);

CREATE TABLE staff_salary_verification (
  id int IDENTITY(1,1) PRIMARY KEY,
  staff_ID int NOT NULL,
  verification_month datetime NOT NULL,                  -- 1st of the month
  verified bit NOT NULL DEFAULT 0,
  verification_remarks nvarchar(500) NOT NULL DEFAULT ''
);

CREATE TABLE cams_notifications (                        -- alerts for an employee, each delivered once
  id int IDENTITY PRIMARY KEY,
  staff_id int NOT NULL,
  title nvarchar(100) NOT NULL,
  message nvarchar(1000) NOT NULL,
  alert_type bit NOT NULL DEFAULT 0,                     -- 1 = toast
  delivered bit NOT NULL DEFAULT 0
);
GO

-- Attaches an uploaded file to the staff member's latest letter request.
-- No SET NOCOUNT ON: the app counts on the INSERT's row count.
CREATE PROCEDURE Upload_letter_request_file
  @staff_id int,
  @file_title varchar(100),
  @file_size varchar(20),
  @content_type varchar(100),
  @uploaded_file varbinary(max),
  @created_by int,
  @created_by_ip varchar(45)
AS
BEGIN
  DECLARE @letter_request_id int;
  SET @letter_request_id = (SELECT MAX(id) FROM staff_letter_request WHERE staff_id = @staff_id);
  INSERT INTO staff_letter_request_files (letter_request_id, staff_id, file_title, file_size, content_type,
                                          uploaded_file, created_by, created_at, created_by_ip)
  VALUES (@letter_request_id, @staff_id, @file_title, @file_size, @content_type,
          @uploaded_file, @created_by, getdate(), @created_by_ip);
END
GO
